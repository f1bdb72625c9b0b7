/*
 * Shows one page of the shared corners list in a grid through CornerzListAdapter, and keeps the
 * live page in additionalInstance so other code can reach its adapter.
 */
package Fragments;

import Adapters.CornerzListAdapter;

import BusinessModels.AppPersonalSingaleton;
import BusinessModels.CornerModel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlafen.apppersonal804.HomeActivity;

import java.util.ArrayList;

/**
 * A page of up to six corners: each page takes the next six from the running offset
 * cornersLimitPerPage, which Home resets before its pages are made.
 */
public class AdditionalCornerzFragment extends Fragment {

	public static AdditionalCornerzFragment additionalInstance;
	public CornerzListAdapter cornerzListAdapter;
	int firstCorner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		additionalInstance = this;
		AppPersonalSingaleton sing = AppPersonalSingaleton.getInstance();
		// The start is fixed once per fragment instance, so rebuilding only the view keeps the
		// same page, while each new instance moves the shared offset on again.
		firstCorner = sing.cornersLimitPerPage;
		sing.cornersLimitPerPage += 6;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<CornerModel> corners = AppPersonalSingaleton.getInstance().corners;
		// Both ends are clamped to the list size, so with 8 corners a page starting at 6 shows
		// items 6 and 7, and a page starting at 12 shows an empty slice instead of throwing.
		cornerzListAdapter = new CornerzListAdapter((HomeActivity) getActivity(), corners.subList(
				Math.min(firstCorner, corners.size()), Math.min(firstCorner + 6, corners.size())));
		return CornerzListAdapter.grid(inflater, container, cornerzListAdapter);
	}
}
