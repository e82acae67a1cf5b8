/*
 * Wires CityAc's five view fields to their layout views by id when bind runs, and clears them in
 * unbind. findRequiredView throws with the given field description if an id is missing from the
 * layout, and castView converts each view to the field's declared type. CityAc calls bind from
 * onCreate and unbind from onDestroy. Its network callback tests city_list for null to tell
 * whether the screen is already gone.
 */
package com.xr.ruidementality.code;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xr.ruidementality.R;
import com.xr.ruidementality.view.SideBar;

public class CityAc$$ViewBinder<T extends CityAc> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_list, "field 'city_list'");
    target.city_list = finder.castView(view, R.id.city_list, "field 'city_list'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.sild_bar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sild_bar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.txt_dialog, "field 'dialogTxt'");
    target.dialogTxt = finder.castView(view, R.id.txt_dialog, "field 'dialogTxt'");
  }

  @Override public void unbind(T target) {
    target.city_list = null;
    target.btn_left = null;
    target.tv_title = null;
    target.sideBar = null;
    target.dialogTxt = null;
  }
}
