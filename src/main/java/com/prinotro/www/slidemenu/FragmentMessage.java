/*
 * Shows the stored push messages in a ListView through an inner BaseAdapter whose list is replaced
 * wholesale from SQLite by loadMessages. The static listUpdate flag, set by JPushMessageReceiver
 * when a message is saved, makes onResume reload the list only after a change. Tapping a row opens
 * MessageDetailsActivity with that message object passed under "NORMAL_OBJ".
 */
package com.prinotro.www.slidemenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calnolix.BELIO.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.MessageDetailsActivity;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.item.MainActivity_FormMessage_Item;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FragmentMessage
 * @Description: 消息列表，最新的在前
 */
public class FragmentMessage extends Fragment {
	/** 消息列表有变化（已读或新消息）时置1，onResume时重新加载 */
	public static int listUpdate = 0;
	/**
	 * The adapter is created in onCreateView, which runs before onResume, so loadMessages always
	 * has an adapter when onResume calls it.
	 */
	private MessageAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fragment_message, container, false);
		ListView listview = (ListView) parentView.findViewById(R.id.listview_message);
		// The empty view shows in place of the list while the adapter has no rows.
		listview.setEmptyView(parentView.findViewById(R.id.textview_empty));
		adapter = new MessageAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent myIntent = new Intent(getActivity(), MessageDetailsActivity.class);
				myIntent.putExtra("NORMAL_OBJ", adapter.getItem(position));
				startActivity(myIntent);
			}
		});
		loadMessages();
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the flag is 0, the list shown earlier is kept and no database read is made.
		if (listUpdate != 0) {
			loadMessages();
		}
	}

	private void loadMessages() {
		// The flag is cleared before reading, so only changes made after this load trigger the
		// next reload.
		listUpdate = 0;
		// The whole list is swapped for a fresh query result rather than merged, so read state and
		// order come straight from the database.
		adapter.list = PrinoTroApp.getInstance().getSqliteTools().getMessageEntityList();
		adapter.notifyDataSetChanged();
	}

	private class MessageAdapter extends BaseAdapter {
		private List<XGPushEntity_Content_PushMsg> list = new ArrayList<XGPushEntity_Content_PushMsg>();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public XGPushEntity_Content_PushMsg getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id; ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and only its content is reset, so each row view is created
			// once.
			if (convertView == null) {
				convertView = new MainActivity_FormMessage_Item(getActivity());
			}
			((MainActivity_FormMessage_Item) convertView).setContent(list.get(position));
			return convertView;
		}
	}
}
