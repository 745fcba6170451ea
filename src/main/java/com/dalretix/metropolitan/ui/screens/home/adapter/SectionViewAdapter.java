/*
 * Binds a list of Item sections to RecyclerView rows, one per Item, each inflated from
 * cell_section with a styled title. Each row's text, text color, size and background come from
 * that Item's styles. The background is the button color with its alpha scaled by the button
 * opacity. Row taps reach an optional ItemClickListener with the tapped adapter position.
 */
package com.dalretix.metropolitan.ui.screens.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.entities.Item;
import com.dalretix.metropolitan.utils.Fonts;

import java.util.List;

public class SectionViewAdapter extends RecyclerView.Adapter<SectionViewAdapter.ViewHolder> {

	/**
	 * Holds the caller's list itself, with no copy, so the row count and contents follow that
	 * list.
	 */
	private List<Item> sections;
	private LayoutInflater mInflater;
	private ItemClickListener mClickListener;

	public SectionViewAdapter(Context context, List<Item> items) {
		mInflater = LayoutInflater.from(context);
		this.sections = items;
	}

	@Override
	@NonNull
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.cell_section, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		holder.titleSection.setText(sections.get(position).getTitle());
		// Color.parseColor needs a string it can read as a color, or it throws.
		holder.titleSection.setTextColor(Color.parseColor(sections.get(position).getStyles().getColor()));
		// intValue drops any fraction, so a size of 18.7 becomes 18, which setTextSize applies in
		// scaled pixels.
		holder.titleSection.setTextSize(sections.get(position).getStyles().getFontSize().intValue());
		int color = Color.parseColor(sections.get(position).getStyles().getBtnColor());
		float alpha = sections.get(position).getStyles().getBtnOpacity().floatValue();
		holder.titleSection.setBackgroundColor(getColorWithAlpha(color, alpha));
	}

	/**
	 * Multiplies the color's own alpha by the ratio and keeps RGB as is; for an opaque red with
	 * ratio 0.5, 255 × 0.5 = 127.5, which rounds to 128.
	 */
	private int getColorWithAlpha(int color, float ratio) {
		int alpha = Math.round(Color.alpha(color) * ratio);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return Color.argb(alpha, r, g, b);
	}

	@Override
	public int getItemCount() {
		return sections.size();
	}

	//cell view holder
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		/**
		 * Looked up once per holder so binding does not search the view tree again.
		 */
		TextView titleSection;
		RelativeLayout rl_background;

		ViewHolder(View itemView) {
			super(itemView);
			titleSection = itemView.findViewById(R.id.titleSection);
			titleSection.setTypeface(Fonts.TEXT_BEBASKAI_REGULAR);
			rl_background = itemView.findViewById(R.id.rl_background);

			// The whole row is the tap target, not only the title.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Taps before a listener is set are ignored.
			if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
		}
	}

	Item getItem(int position) {
		return sections.get(position);
	}

	/**
	 * Can be set or replaced at any time; holders read the field on each tap.
	 */
	public void setClickListener(ItemClickListener itemClickListener) {
		this.mClickListener = itemClickListener;
	}

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}
}
