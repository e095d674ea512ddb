/*
 * Loads saved search history in the background, lists it, and returns the tapped entry to the
 * caller. The entry goes back as the "his" extra with RESULT_OK, and clearHistory empties both the
 * store and the on-screen list.
 */
package com.alrera.companion.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrera.companion.BaseActivity;
import com.alrera.companion.R;
import com.alrera.companion.adapter.HistoryAdapter;
import com.alrera.companion.bean.HistorySeachBean;
import com.alrera.companion.utils.HistorySearchUtils;

import java.util.List;

public class HistorySearchActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final String TAG="HistorySearchActivity";
	private ListView  listView;
	private HistorySearchUtils historySearchUtils;
	private HistoryAdapter adapter;
	private List<HistorySeachBean> mList;
	@Override
	protected void initData() {
		getHistory();
  }
	
	private void getHistory(){
		new AsyncTask<Void, Void, List<HistorySeachBean>>(){

			@Override
			protected List<HistorySeachBean> doInBackground(Void... params) {
				return historySearchUtils.getHistorySearch();
			}

			@Override
			protected void onPostExecute(List<HistorySeachBean> result) {
      mList=result;
      initListview();
			}
			
		}.execute();
	}
	
	 private void initListview() {
		// A null or empty result leaves the list without an adapter or click listener, so there is
		// nothing to tap.
		if(mList!=null&&mList.size()!=0){
		  adapter=new HistoryAdapter(this, 0, mList);
		  listView.setAdapter(adapter);
	      listView.setOnItemClickListener(this);
		}
	  }

	@Override
	protected void initID() {
		listView=(ListView) findViewById(R.id.pb_listvew);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_history_search);
		historySearchUtils=new HistorySearchUtils();
	}

	public void clearHistory(View v){
		// The adapter exists whenever mList is non-empty, since both are set together after
		// loading; the in-memory list is cleared only when the store reports success.
		if(mList!=null&&mList.size()!=0){
			if(historySearchUtils.clear()){
				mList.clear();
				adapter.notifyDataSetChanged();
			}
		}
  }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter at the clicked position, so it matches what the row
		// shows.
		HistorySeachBean bean=(HistorySeachBean) parent.getAdapter().getItem(position);
		Intent data=new Intent();
		data.putExtra("his", bean);
		setResult(RESULT_OK	,data);
		finish();
	}
}
