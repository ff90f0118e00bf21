/*
 * Lists the words saved in the new_word table and shows a word's meaning in a dialog when it is
 * tapped. onCreateView opens the shared database, reads all rows into list, closes it again and
 * hands the list to DanciAdapter. The list is a snapshot from that moment, so words saved later
 * appear only when the view is built again. Tap positions index straight into list, matching the
 * adapter's position-based item IDs.
 */
package com.king.newconcept1;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.king.database.DBManage;
import com.king.newconcept1.bean.NewwordBean;

import java.util.ArrayList;

public class NewwordBookFragment extends Fragment {
    /**
     * Read from the "num" argument; it defaults to 1 when no arguments were set.
     */
    int mNum;
    private ArrayList<NewwordBean> list;

    /**
     * Create a new instance of NewwordBookFragment, providing "num" as an
     * argument.
     */
    static NewwordBookFragment newInstance(int num) {
        NewwordBookFragment f = new NewwordBookFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    /**
     * When creating, retrieve this instance's number from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    /**
     * Lists the saved new words; a click shows the word's meaning.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.danci_list_page, container, false);
        ListView lvDanci = (ListView) v.findViewById(R.id.danci_list);
        lvDanci.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adapter rows map one to one onto list entries, so position picks the tapped
				// word.
				showWordDetail(list.get(position));
			}});
        DanciAdapter adapter = new DanciAdapter();
        // The database must be open for the query and is closed straight after it, so the adapter
        // relies only on list.
        DBManage.getInstance(getActivity()).open();
        list = DBManage.getInstance(getActivity()).getNewwordList();
        DBManage.getInstance(getActivity()).closeDB();
        lvDanci.setAdapter(adapter);
        return v;
    }

    class DanciAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(getActivity());
            tv.setTextSize(15);
            tv.setPadding(20, 5, 20, 5);
            // Removes "\n\t" sequences from the shown text only; the saved word is left unchanged.
            String danci = list.get(position).getWord().replace("\n\t", "");
            tv.setText(danci);
            return tv;
        }

    }
    
    private void showWordDetail(NewwordBean word) {
    	Dialog dialog=new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.word_dialog);
		TextView detailMean = (TextView) dialog.findViewById(R.id.wd_text);
		// Shows only the meaning; the word itself is not written into the dialog.
		detailMean.setText(word.getWordMean());
		dialog.show();
		Button btn = (Button) dialog.findViewById(R.id.wd_add_word);
		// The shared word_dialog layout has an add button; INVISIBLE hides it but keeps its space
		// in the layout.
		btn.setVisibility(View.INVISIBLE);
	}
    
    @Override
	public void onStart() {
		super.onStart();
		Log.e("appdev", "new word book start~~~~~~~~");
	}
}
