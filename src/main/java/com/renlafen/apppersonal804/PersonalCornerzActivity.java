/*
 * Reads the corner id and name from the starting intent, loads the corner's content through
 * GetCornerDatRequest, and lists it from sing.cornerDataList through showData. The message box
 * follows sing.messageObject and sing.isReply, which onCreate clears and which a tapped message or
 * another screen sets. Picked photos, audio and files are first copied into the cache directory,
 * then handed with the corner id to the matching upload task.
 */
package com.renlafen.apppersonal804;

import BusinessModels.AppPersonalSingaleton;
import BusinessModels.CornerDataModel;

import CalvoTra.GetCornerDatRequest;

import ElraRen.UploadAudioAsyncTask;
import ElraRen.UploadDownloadPicsAsyncTask;
import ElraRen.UploadFileAsyncTask;
import ElraRen.UploadMessageAsyncTask;

import Utilities.Constants;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * A corner: its content, and the tools that post a message, a photo, an audio file or any file
 * to it. Tapping a message in the list answers it.
 */
public class PersonalCornerzActivity extends PrsyBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult treats any code other than the
	 * first two as a general file.
	 */
	static final int PICK_PHOTO = 1, PICK_AUDIO = 2, PICK_FILE = 3;
	/**
	 * Public because MultipartRequest reads it when a picture is uploaded.
	 */
	public String cornerId;
	String cornerName;
	AppPersonalSingaleton sing = AppPersonalSingaleton.getInstance();
	ListView cornerDataList;
	View messageBox;
	EditText messageEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_cornerz);
		cornerId = getIntent().getStringExtra("cornerId");
		cornerName = getIntent().getStringExtra("cornerName");
		((TextView) findViewById(R.id.cornernameheading)).setText(cornerName);
		cornerDataList = (ListView) findViewById(R.id.cornerdatalist);
		cornerDataList.setOnItemClickListener(this);
		messageBox = findViewById(R.id.messagebox);
		messageEt = (EditText) findViewById(R.id.messageet);
		for (int id : new int[] { R.id.messagebutton, R.id.photobutton, R.id.audiobutton,
				R.id.filebutton, R.id.sendbutton })
			findViewById(id).setOnClickListener(this);
		// Clearing the shared message state keeps a reply started in an earlier corner from
		// carrying over into this one.
		sing.messageObject = null;
		sing.isReply = false;
		new GetCornerDatRequest(this).GetCornerData(true, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A receiver picked in the users list, or a message to answer, opens the message box.
		messageBox.setVisibility(sing.messageObject != null ? View.VISIBLE : View.GONE);
	}

	public void showData(boolean scrollToLatest) {
		ArrayList<String> items = new ArrayList<>();
		// Messages are listed as sender and text, other items as type and caption; a picture whose
		// caption is its file name shows as "pic: beach.jpg".
		for (CornerDataModel item : sing.cornerDataList)
			items.add(item.type.equals(Constants.UPLOADMESSAGE_CMD) ? item.user_name + ": " + item.text
					: item.type + ": " + item.caption);
		cornerDataList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
		// Selecting the last index scrolls the list to its final row.
		if (scrollToLatest)
			cornerDataList.setSelection(items.size() - 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The rows are built from sing.cornerDataList in the same order, so the position indexes
		// it directly; tapping an item that is not a message does nothing.
		CornerDataModel item = sing.cornerDataList.get(position);
		if (item.type.equals(Constants.UPLOADMESSAGE_CMD)) {
			sing.messageObject = item;
			sing.isReply = true;
			messageBox.setVisibility(View.VISIBLE);
		}
	}

	private void pick(String type, int request) {
		// ACTION_GET_CONTENT with a MIME type lets the user pick from any app that offers content
		// of that type.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messagebutton:
			startActivity(new Intent(this, MessageUsersActivity.class).putExtra("cornerId", cornerId)
					.putExtra("cornerName", cornerName));
			break;
		case R.id.photobutton:
			pick("image/*", PICK_PHOTO);
			break;
		case R.id.audiobutton:
			pick("audio/*", PICK_AUDIO);
			break;
		case R.id.filebutton:
			pick("*/*", PICK_FILE);
			break;
		case R.id.sendbutton:
			new UploadMessageAsyncTask(this, messageEt.getText().toString(),
					Constants.UPLOADMESSAGE_CMD, "add", cornerId).execute("0");
			// execute runs the upload in the background, so the field is cleared before the upload
			// finishes.
			messageEt.setText("");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no content URI, does nothing.
		if (resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		// The picked content is copied to a file of the app's own, which the upload tasks read.
		Uri uri = data.getData();
		// The copy is named after the URI's last path segment, so two picks with the same last
		// segment write to the same cache file, and the later copy replaces the earlier one.
		File file = new File(getCacheDir(), uri.getLastPathSegment());
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			e.printStackTrace();
			// If the copy fails, no upload is started.
			return;
		}
		// The photo task takes the File itself, while the audio and file tasks take its path and
		// its name.
		if (requestCode == PICK_PHOTO)
			new UploadDownloadPicsAsyncTask(this, file, cornerId).execute();
		else if (requestCode == PICK_AUDIO)
			new UploadAudioAsyncTask(this, file.getPath(), file.getName(), cornerId).execute();
		else
			new UploadFileAsyncTask(this, file.getPath(), file.getName(), cornerId).execute();
	}
}
