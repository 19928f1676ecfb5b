/*
 * Clears both the search field and the description text of LocalSearchActivity when the clear
 * button is clicked.
 */
package misscall.qq.mine.act;

import android.view.View;

final class ClearSearchListener implements View.OnClickListener {
	private LocalSearchActivity activity;

	ClearSearchListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.searchEdit.setText("");
		this.activity.descView.setText("");
	}
}
