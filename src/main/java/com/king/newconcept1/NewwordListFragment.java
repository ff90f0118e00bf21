/*
 * Shows the vocabulary list of one lesson and lets the user look up a word and add it to the word
 * book. The lesson number comes from the host activity's intent extra "class". It selects a plist
 * asset, which XMLFactory parses into the shared list field that the adapter reads. Tapping an
 * entry loads that word's text asset into a dialog. The dialog's button stores the word and that
 * same text through DBManage, unless the word is already stored.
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
import android.widget.Toast;

import com.king.database.DBManage;
import com.king.newconcept1.bean.NewwordBean;
import com.king.newconcept1.utils.XMLFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class NewwordListFragment extends Fragment {

	int mNum;
	private static final String DC_PATH="danci/";//单词文件路径
	private static final String CN_PATH="dancilist/";//单词列表路径
	private ArrayList<String> list;//单词列表
	
	
	static NewwordListFragment newInstance(int num){
		NewwordListFragment f = new NewwordListFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The value that newInstance put in the arguments is read back here, with 1 used when the
		// fragment has no arguments.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.danci_list_page, container, false);
	
		ListView lvDanci = (ListView) v.findViewById(R.id.danci_list);
		lvDanci.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The raw entry, still holding any "\n\t", is passed on, and getDanciFileName
				// strips it when it builds the file name.
				showWordDetail(list.get(position));

			}
		});
		DanciAdapter adapter = new DanciAdapter();
		// The list is assigned before setAdapter, because the adapter reads the list field
		// directly for its count and items.
		list = getDanciList(getDanciXml());
		lvDanci.setAdapter(adapter);
		
		return v;
	}
	
	/**
	 * 获得单词列表
	 * @param xml 单词列表的XML内容
	 * @return 单词列表
	 */
	public ArrayList<String> getDanciList(String xml) {
		return new XMLFactory().parseXMLDanciList(xml, "string");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("devlog", "new word fragment start~~~~~");
	}

	/** 单词列表adapter */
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

		/** 显示单词，去掉其中的 "\n\t" */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(getActivity());
			tv.setTextSize(15);
			tv.setPadding(20, 5, 20, 5);
			// Only the displayed text is cleaned, while the list keeps the raw entry that later
			// serves as the database key.
			String danci = list.get(position).replace("\n\t", "");
			tv.setText(danci);

			return tv;
		}
	}
	
	public String getDanciXml() {
		StringBuffer sb = new StringBuffer();
		try {
			// The path has the form dancilist/LessonNNN.plist. On an IOException the lines read so
			// far, possibly none, are returned and parsed as they are.
			InputStream is = getActivity().getAssets().open(CN_PATH + getDanciListFileName());
			BufferedReader br = new BufferedReader(new InputStreamReader(is,	"UTF-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
	
	/** 获得单词列表的文件名称，如：Lesson035.plist */
	private String getDanciListFileName() {
		int classId = getActivity().getIntent().getExtras().getInt("class");
		// For example, class 0 gives 0*2+1=1, which is formatted as "001" and gives
		// "Lesson001.plist", so class values map only to odd lesson numbers.
		return "Lesson" + LeftPad_Tow_Zero(classId * 2 + 1)+ ".plist";
	}
	
	/** 获得单词文件的名称，如：Lesson035/free.txt */
	private String getDanciFileName(String word) {
		String s = word.replace("\n\t", "");
		int classId = getActivity().getIntent().getExtras().getInt("class");
		return "Lesson" + LeftPad_Tow_Zero(classId * 2 + 1) + "/" + s+ ".txt";
	}
	
	/** 获得短课文文件编号，如：001、035、159 */
	public String LeftPad_Tow_Zero(int num) {
		// The pattern pads to at least three digits, so 7 becomes "007", while 1000 keeps all four
		// digits.
		DecimalFormat format = new DecimalFormat("000");
		return format.format(num);
	}
	
	/** 显示单词释义对话框，可将单词添加到生词本，Toast提示 */
	private void showWordDetail(final String word) {

		final StringBuffer sb = new StringBuffer();
		try {
			// The path has the form danci/LessonNNN/word.txt. If the file can't be read, the
			// dialog shows whatever text was read before the failure.
			InputStream is = getActivity().getAssets().open(DC_PATH+getDanciFileName(word));
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				
				sb.append(line).append("\n");

			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.word_dialog);
	
		TextView detailMean = (TextView)dialog.findViewById(R.id.wd_text);
		detailMean.setText(sb.toString());
		dialog.show();
		// 添加到生词本
		Button btnAddWord = (Button) dialog.findViewById(R.id.wd_add_word);
		btnAddWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBManage.getInstance(getActivity()).open();
				// The lookup uses the unstripped word, so it matches only entries stored with the
				// same raw string.
				if (DBManage.getInstance(getActivity()).isWordExist(word)) {
					Toast.makeText(
							getActivity(),
							word.replace("\n\t", "")
									+ "在生词本中已经存在。", Toast.LENGTH_LONG)
							.show();
				} else {
					NewwordBean bean = new NewwordBean();
					bean.setTime(System.currentTimeMillis());
					bean.setWord(word);
					// The stored definition is the same buffer shown in the dialog, which was
					// filled before the dialog opened.
					bean.setWordMean(sb.toString());
					DBManage.getInstance(getActivity()).open();
					DBManage.getInstance(getActivity()).insertNewword(
							bean);
					DBManage.getInstance(getActivity()).closeDB();
					Toast.makeText(getActivity(),
							word.replace("\n\t", "")
									+ "添加到生词本成功。", Toast.LENGTH_LONG).show();
				}
			}
		});

	}
	
}
