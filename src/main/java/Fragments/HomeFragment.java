/*
 * Shows the shared homeCorners list as a grid on Home's first page, and keeps the live fragment in
 * homeInstance so other code can reach its adapter.
 */
package Fragments;

import Adapters.CornerzListAdapter;

import BusinessModels.AppPersonalSingaleton;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlafen.apppersonal804.HomeActivity;

/**
 * Home's first page: the home corners.
 */
public class HomeFragment extends Fragment {

	public static HomeFragment homeInstance;
	public CornerzListAdapter cornerzListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeInstance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapter is rebuilt on each view creation from whatever homeCorners holds at that
		// moment, so a list replaced by parseCorners appears once the view is made again.
		cornerzListAdapter = new CornerzListAdapter((HomeActivity) getActivity(),
				AppPersonalSingaleton.getInstance().homeCorners);
		return CornerzListAdapter.grid(inflater, container, cornerzListAdapter);
	}
}
