/*
 * Shows the current user's posts in FragmentThree's list with a two-tab header, labelled "我发的贴" on
 * the left and "我参与的贴" on the right. currentType picks the endpoint in getNetFunCode.
 * setToOtherTie(true), called before the view is built, makes creation also run
 * rBean.doTwoClick(null) once the view is laid out.
 */
package app.sydalia.com.lessionadd.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sydalia.com.lessionadd.bean.TieInfo;

import java.util.List;

public class FragmentMyTie extends FragmentThree{
	List<TieInfo> dataList ;
	boolean toOtherTie = false;
	@Override
	public View onCreateBaseView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Set to 1, the own-posts endpoint, before super.onCreateBaseView runs.
		currentType = 1;
		View view = super.onCreateBaseView(inflater, container, savedInstanceState);
		binding.titleHeadLy.setVisibility(View.GONE);
		binding.stuIb.setVisibility(View.GONE);
		binding.teacherIb.setVisibility(View.GONE);
		binding.headTabLy.tabHeadLy.setVisibility(View.VISIBLE);
		// Posted to the view so the click runs after the view is attached, not during creation.
		if(toOtherTie){
			view.post(new Runnable() {
				
				@Override
				public void run() {
					System.out.println("dao wo de tie yemian");
					rBean.doTwoClick(null);
				}
			});
		}
		return view;
	}

	@Override
	@NonNull
	public String getRightString() {
		return "我参与的贴";
	}

	@Override
	@NonNull
	public String getLeftString() {
		return "我发的贴";
	}
	@Override
	@NonNull
	protected String getNetFunCode(){
		// 1 maps to "user/npost/mypost", 2 to "user/npost/myrelate", and any other value to the
		// general "npost/list".
		String sinter = "npost/list";
		if (currentType == 1)
			sinter = "user/npost/mypost";
		else if (currentType == 2)
			sinter = "user/npost/myrelate";
		return sinter ;
	}
	
	public void setDataList(List<TieInfo> dataList) {
		this.dataList = dataList;
	}
	
	public void setToOtherTie(boolean toOtherTie) {
		this.toOtherTie = toOtherTie;
	}
}
