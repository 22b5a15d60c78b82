/*
 * Drives a search box with a suggestion list. Typing sends a remote lookup through
 * SuggestEditController$SearchRequest and SearchResponseHandler, while an empty box shows saved
 * history read from SharedPreferences. Submitting a keyword, by IME action, row tap or click,
 * saves it to history, hides the list and tells the SuggestListener. The ignoreTextChange flag
 * lets submitSearch set the box text without starting a new lookup. History is kept per wall type
 * as one JSON object mapping each keyword to its last-use time.
 */
package com.taobao.munion.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.model.SuggestItem;
import com.taobao.munion.net.NetRequest;
import com.taobao.munion.net.RequestHandler;
import com.taobao.munion.util.Logger;
import com.umeng.common.ufp.ResourceHelper;
import com.umeng.newxp.view.widget.KeyboardListenRelativeLayout;
import com.umeng.newxp.view.widget.KeyboardListenRelativeLayout$IOnKeyboardStateChangedListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class SuggestEditController implements TextWatcher, View.OnClickListener {
	Context context;
	EditText searchEdit;
	ImageView deleteButton;
	Button cancelButton;
	View leftButton;
	ListView suggestList;
	ImageView rightSwitch;

	InputMethodManager inputMethodManager;

	KeyboardListenRelativeLayout keyboardLayout;

	/**
	 * Last state reported by the keyboard layout listener; hideKeyboard acts only when it equals
	 * -3.
	 */
	public int keyboardState;

	/**
	 * Set by submitSearch just before setText, so the onTextChanged that follows skips its lookup.
	 */
	boolean ignoreTextChange;

	ViewGroup rootView;

	Fragment fragment;

	SharedPreferences prefs;

	/**
	 * Inflated once and reused; it stays attached to the list only while a history list is shown.
	 */
	View footerView;

	/**
	 * Fixed to ewall in the constructor. It selects the request parameters, the URL, the history
	 * key and the parsing.
	 */
	SuggestEditController$WallType wallType;

	/**
	 * Created by the first non-empty showSuggestions call and only refreshed after that.
	 */
	SuggestAdapter adapter;

	SuggestListener listener;

	/**
	 * Every view is found in rootView by resource name, so the layout must contain each id used
	 * here. A missing one leaves a null view and the next listener call throws.
	 */
	public SuggestEditController(Fragment fragment, Context context,
			ViewGroup rootView, SuggestListener listener) {
		this.fragment = fragment;
		this.listener = listener;

		this.context = context;
		wallType = SuggestEditController$WallType.ewall;

		this.rootView = rootView;

		searchEdit = (EditText) this.rootView.findViewById(ResourceHelper
				.getInstance(this.context).id("munion_search_edit"));
		deleteButton = (ImageView) this.rootView.findViewById(ResourceHelper.getInstance(
				this.context).id("munion_suggest_delete"));
		deleteButton.setOnClickListener(this);

		leftButton = this.rootView.findViewById(ResourceHelper
				.getInstance(this.context).id("munion_title_left_button"));
		rightSwitch = (ImageView) this.rootView.findViewById(ResourceHelper.getInstance(
				this.context).id("munion_right_switch"));

		cancelButton = (Button)this.rootView.findViewById(
				ResourceHelper.getInstance(this.context).id("munion_cancle_search"));
		cancelButton.setOnClickListener(this);

		suggestList = (ListView) this.rootView
				.findViewById(ResourceHelper.getInstance(this.context).id(
						"munion_suggest_list"));

		// Tapping a row submits that row's keyword. A null item is ignored, and any exception is
		// printed rather than rethrown.
		suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					SuggestItem item = (SuggestItem) parent
							.getAdapter().getItem(position);
					if (item != null) {
						String text = item.getKeyword();
						submitSearch(text);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		inputMethodManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		keyboardLayout = (KeyboardListenRelativeLayout) this.rootView
				.findViewById(ResourceHelper.getInstance(this.context).id(
						"munion_suggest_keyboard"));
		keyboardLayout
				.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout$IOnKeyboardStateChangedListener() {

					@Override
					public void onKeyboardStateChanged(int state) {
						keyboardState = state;
					}
				});

		// History lives in the private "suggest" preferences file.
		prefs = this.context.getSharedPreferences("suggest",
				Context.MODE_PRIVATE);

		searchEdit.addTextChangedListener(this);
		searchEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
		// Gaining focus while the box is empty brings up the history list.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showHistoryIfEmpty();
				}
			}
		});

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Search, Go and unspecified actions are always consumed. If the trimmed text is
				// empty, for example "   ", only a toast appears. Other actions return false and
				// get default handling.
				boolean consumed = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					String keyword = searchEdit.getText().toString().trim();
					if (!TextUtils.isEmpty(keyword)) {
						submitSearch(keyword);
					} else {
						Toast.makeText(context, "请正确输入搜索内容哦，亲～", 0)
								.show();
					}
					consumed = true;
				}
				return consumed;
			}
		});
	}

	/**
	 * History is requested only when the box is empty and the list is not already visible, so
	 * refocusing does not reload a list already on screen.
	 */
	final void showHistoryIfEmpty() {
		String text = searchEdit.getText().toString();
		if ((null == text || "".equals(text))
				&& View.VISIBLE != suggestList.getVisibility()) {
			requestSuggestions(null);
		}
	}

	private void showDeleteButton() {
		deleteButton.setVisibility(View.VISIBLE);

	}

	private void hideDeleteButton() {
		deleteButton.setVisibility(View.GONE);
	}

	/**
	 * Returns null for wall types other than ewall; showSuggestions treats null like an empty list
	 * and hides the list.
	 */
	public ArrayList<SuggestItem> parseSuggestions(
			JSONObject object, boolean isHistory) {
		switch (wallType) {
		case ewall:
			if (isHistory) {
				return SuggestItem
						.fromHistory(object);
			} else {
				return SuggestItem
						.fromSuggestResult(object);
			}
		default:
			return null;
		}
	}

	/**
	 * Does nothing unless the stored keyboardState is -3. It uses the activity's decor view token,
	 * so the fragment must be attached to an activity.
	 */
	public void hideKeyboard() {
		if (null != inputMethodManager) {
			if (keyboardState != -3) {
				return;
			}
			inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getWindow()
					.peekDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * The flag must be set before setText, because EditText calls its TextWatcher synchronously
	 * inside setText. The caret then moves to the end, the keyword is saved and the list is hidden
	 * before the listener hears of it. The keyword must be non-null because its length is read.
	 */
	public void submitSearch(String keyword) {
		ignoreTextChange = true;
		searchEdit.setText(keyword);
		searchEdit.setSelection(keyword.length());
		saveHistory(keyword);
		hideSuggestions();
		if(listener != null) {
			listener.onKeywordSelected(keyword);
		}
	}

	/**
	 * A null or empty list hides the suggestion list instead of showing it.
	 */
	public void showSuggestions(
			ArrayList<SuggestItem> suggestions, boolean isHistory) {
		if (null != suggestions && suggestions.size() > 0) {
			suggestList.setVisibility(View.VISIBLE);
			if (null == footerView) {
				footerView = LayoutInflater
						.from(context)
						.inflate(
								ResourceHelper
										.getInstance(context)
										.layout("munion_search_suggest_list_footer_view"),
								null);
			}
			// A fresh listener is set on every call, replacing the previous one on the same footer
			// view.
			footerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clearHistory();
					hideSuggestions();
				}
			});
			// Checking the footer count keeps the footer from being added twice.
			if (suggestList.getFooterViewsCount() == 0) {
				suggestList.addFooterView(footerView);
			}

			if (null == adapter) {
				adapter = new SuggestAdapter(
						this, suggestions);
				suggestList.setAdapter(adapter);
			} else {
				adapter.updateData(suggestions);
			}

			// the footer clears the history, so it is only kept for history lists
			if (!isHistory) {
				suggestList.removeFooterView(footerView);
			}
		} else {
			hideSuggestions();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// While the flag is set the change came from submitSearch, so no lookup runs and the
		// delete button is left as it is.
		if (!ignoreTextChange) {
			String text = searchEdit.getText().toString();
			if (null != text && !"".equals(text)) {
				requestSuggestions(s.toString());
				showDeleteButton();
			} else {
				requestSuggestions(null);
				hideDeleteButton();
			}
		}
		// Cleared after every change, so only the single change right after submitSearch is
		// skipped.
		ignoreTextChange = false;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void showKeyboard() {
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();
		// The flag 1 is InputMethodManager.SHOW_IMPLICIT.
		inputMethodManager.showSoftInput(searchEdit, 1);
	}

	/**
	 * Reads the stored JSON object for the wall type, puts the keyword with the current time in
	 * millis and commits synchronously. A repeated keyword overwrites its time, so saving "shoes"
	 * twice leaves one entry with the newer time. Stored text that is not valid JSON throws inside
	 * the try and is only printed, leaving history unchanged.
	 */
	public void saveHistory(String query) {
		String key = null;
		switch (wallType) {
		case ewall:
			key = "sugg_ewall";
			break;
		case app:
			key = "sugg_app";
			break;
		case tuan:
			key = "sugg_tuan";
			break;
		}
		String old = prefs.getString(key, null);
		try {
			JSONObject data = null;
			if (old != null) {
				data = new JSONObject(old);
			} else {
				data = new JSONObject();
			}
			data.put(query, System.currentTimeMillis());
			prefs.edit().putString(key, data.toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the whole stored history for the current wall type in one synchronous commit.
	 */
	public void clearHistory() {
		String key = null;
		switch (wallType) {
		case ewall:
			key = "sugg_ewall";
			break;
		case app:
			key = "sugg_app";
			break;
		case tuan:
			key = "sugg_tuan";
			break;
		}
		prefs.edit().remove(key).commit();
	}

	/**
	 * A null or empty keyword loads history instead. For ewall the stored JSON is parsed as
	 * history items and shown with the footer, and an absent or empty entry leaves the list as it
	 * is. Any other keyword starts a network lookup whose result arrives in SearchResponseHandler.
	 */
	public void requestSuggestions(String keyword) {
			if (null == keyword || "".equals(keyword)) {
				try {
					String old = null;
					JSONObject json = null;
					switch (wallType) {
					case ewall:
						old = prefs.getString(
								"sugg_ewall", null);
						Logger.debug("json = " + old);
						if (null != old && !"".equals(old)) {
							json = new JSONObject(old);
							showSuggestions(parseSuggestions(json, true),
									true);
						}
						break;
					case app:
						break;
					case tuan:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				final NetRequest request = new SuggestEditController$SearchRequest(this,
						keyword);
				RequestHandler handler = new SearchResponseHandler(this,
						fragment);
				handler.startRequest(request);
			}
	}

	public void hideSuggestions() {
		suggestList.setVisibility(View.GONE);
	}

	/**
	 * Dispatches on view ids resolved by name. Clearing the box through delete makes onTextChanged
	 * hide the delete button and load history. Cancel hides the keyboard before popping the
	 * fragment.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getInstance(context).id(
				"munion_suggest_text")) {
			if (v instanceof TextView) {
				String text = ((TextView) v).getText().toString();
				submitSearch(text);
			}
		} else if (id == ResourceHelper.getInstance(context).id(
				"munion_suggest_delete")) {
			searchEdit.setText("");
		} else if (id == ResourceHelper.getInstance(context).id(
				"munion_cancle_search")) {
			inputMethodManager.hideSoftInputFromWindow(
					searchEdit.getWindowToken(), 0);
			FragmentRouter.getInstance().popFragment();
		}
	}

}
