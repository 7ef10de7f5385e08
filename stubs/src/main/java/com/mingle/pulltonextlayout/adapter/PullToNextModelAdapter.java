// Stand-in for PullToNextLayout's PullToNextModelAdapter: makes each model's page, inflated from its
// layout and bound by the model.
package com.mingle.pulltonextlayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mingle.pulltonextlayout.PullToNextView;
import com.mingle.pulltonextlayout.model.PullToNextModel;

import java.util.List;

public class PullToNextModelAdapter {

	private final Context context;
	private final List<PullToNextModel> models;

	public PullToNextModelAdapter(Context context, List<PullToNextModel> models) {
		this.context = context;
		this.models = models;
		for (PullToNextModel model : models) {
			model.setContext(context);
		}
	}

	public int getCount() {
		return models.size();
	}

	public PullToNextView getView(int position) {
		PullToNextModel model = models.get(position);
		PullToNextView page = new PullToNextView(context);
		View view = LayoutInflater.from(context).inflate(model.getLayoutViewId(), page, false);
		page.addView(view);
		model.onBindView(position, view, page);
		return page;
	}
}
