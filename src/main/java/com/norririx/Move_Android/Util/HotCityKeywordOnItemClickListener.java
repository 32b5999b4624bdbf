/*
 * Makes taps on a grid scroll a city list: grid position n jumps to the first row of the n-th
 * letter section, A through Z. The row offsets are computed once in the constructor from the sizes
 * of the model's per-letter lists, with one extra row per section. Because they are fixed then,
 * lists that change later leave the offsets stale until a new listener is built.
 */
package com.norririx.Move_Android.Util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.midero.lebamanager.model.AnalysisHotAndAllCitysModel;

public class HotCityKeywordOnItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * This object is used here only for its CategoryAdapterNotifyDataSetInvalidated call after
	 * each jump.
	 */
	private InitAllCityListView mInitAllCityListView = null;
	/**
	 * The offsets below are row positions in this list.
	 */
	private ListView mListView = null;
	private AnalysisHotAndAllCitysModel mAnalysisHotAndAllCity = null;

	/**
	 * Each field holds the list row where that letter's section starts, and A always starts at row
	 * 0, so it has no field.
	 */
	private int bIndex = 0;// 各个字母开头的参数
	private int cIndex = 0;
	private int dIndex = 0;
	private int eIndex = 0;
	private int fIndex = 0;
	private int gIndex = 0;
	private int hIndex = 0;
	private int iIndex = 0;
	private int jIndex = 0;
	private int kIndex = 0;
	private int lIndex = 0;
	private int mIndex = 0;
	private int nIndex = 0;
	private int oIndex = 0;
	private int pIndex = 0;
	private int qIndex = 0;
	private int rIndex = 0;
	private int sIndex = 0;
	private int tIndex = 0;
	private int uIndex = 0;
	private int vIndex = 0;
	private int wIndex = 0;
	private int xIndex = 0;
	private int yIndex = 0;
	private int zIndex = 0;

	/**
	 * Registers itself on the grid, so building it is enough to receive grid clicks, though the
	 * grid itself is not kept; every A to Y list in the model must be non-null, since their sizes
	 * are read here.
	 */
	public HotCityKeywordOnItemClickListener(GridView mHotGridView,
			InitAllCityListView mInitAllCityListView, ListView mListView,
			AnalysisHotAndAllCitysModel mAnalysisHotAndAllCity) {
		super();
		this.mInitAllCityListView = mInitAllCityListView;
		this.mListView = mListView;
		this.mAnalysisHotAndAllCity = mAnalysisHotAndAllCity;
		mHotGridView.setOnItemClickListener(this);

		// Each start is the previous start plus that section's city count plus one: 3 A cities put
		// B at row 4, and 2 B cities then put C at 4 + 2 + 1 = 7.
		bIndex = mAnalysisHotAndAllCity.AListStr.size() + 1;
		cIndex = bIndex + mAnalysisHotAndAllCity.BListStr.size() + 1;
		dIndex = cIndex + mAnalysisHotAndAllCity.CListStr.size() + 1;
		eIndex = dIndex + mAnalysisHotAndAllCity.DListStr.size() + 1;
		fIndex = eIndex + mAnalysisHotAndAllCity.EListStr.size() + 1;
		gIndex = fIndex + mAnalysisHotAndAllCity.FListStr.size() + 1;
		hIndex = gIndex + mAnalysisHotAndAllCity.GListStr.size() + 1;
		iIndex = hIndex + mAnalysisHotAndAllCity.HListStr.size() + 1;
		jIndex = iIndex + mAnalysisHotAndAllCity.IListStr.size() + 1;
		kIndex = jIndex + mAnalysisHotAndAllCity.JListStr.size() + 1;
		lIndex = kIndex + mAnalysisHotAndAllCity.KListStr.size() + 1;
		mIndex = lIndex + mAnalysisHotAndAllCity.LListStr.size() + 1;
		nIndex = mIndex + mAnalysisHotAndAllCity.MListStr.size() + 1;
		oIndex = nIndex + mAnalysisHotAndAllCity.NListStr.size() + 1;
		pIndex = oIndex + mAnalysisHotAndAllCity.OListStr.size() + 1;
		qIndex = pIndex + mAnalysisHotAndAllCity.PListStr.size() + 1;
		rIndex = qIndex + mAnalysisHotAndAllCity.QListStr.size() + 1;
		sIndex = rIndex + mAnalysisHotAndAllCity.RListStr.size() + 1;
		tIndex = sIndex + mAnalysisHotAndAllCity.SListStr.size() + 1;
		uIndex = tIndex + mAnalysisHotAndAllCity.TListStr.size() + 1;
		vIndex = uIndex + mAnalysisHotAndAllCity.UListStr.size() + 1;
		wIndex = vIndex + mAnalysisHotAndAllCity.VListStr.size() + 1;
		xIndex = wIndex + mAnalysisHotAndAllCity.WListStr.size() + 1;
		yIndex = xIndex + mAnalysisHotAndAllCity.XListStr.size() + 1;
		// The Z list's size is never read, since no section follows it.
		zIndex = yIndex + mAnalysisHotAndAllCity.YListStr.size() + 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions 0 to 25 map to A through Z, and any other position does nothing.
		if (position == 0) {
			// Position 0 jumps to row 0, the start of the A section.
			mListView.setSelection(0);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 1) {
			// The branches differ only in the stored offset, and each one makes the invalidation
			// call after the jump.
			mListView.setSelection(bIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 2) {
			mListView.setSelection(cIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 3) {
			mListView.setSelection(dIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 4) {
			mListView.setSelection(eIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 5) {
			mListView.setSelection(fIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 6) {
			mListView.setSelection(gIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 7) {
			mListView.setSelection(hIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 8) {
			mListView.setSelection(iIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 9) {
			mListView.setSelection(jIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 10) {
			mListView.setSelection(kIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 11) {
			mListView.setSelection(lIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 12) {
			mListView.setSelection(mIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 13) {
			mListView.setSelection(nIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 14) {
			mListView.setSelection(oIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 15) {
			mListView.setSelection(pIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 16) {
			mListView.setSelection(qIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 17) {
			mListView.setSelection(rIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 18) {
			mListView.setSelection(sIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 19) {
			mListView.setSelection(tIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 20) {
			mListView.setSelection(uIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 21) {
			mListView.setSelection(vIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 22) {
			mListView.setSelection(wIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 23) {
			mListView.setSelection(xIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 24) {
			mListView.setSelection(yIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		} else if (position == 25) {
			// This last branch, for Z, uses the offset built from all the A to Y list sizes.
			mListView.setSelection(zIndex);
			mInitAllCityListView
					.CategoryAdapterNotifyDataSetInvalidated();
		}
	}

}
