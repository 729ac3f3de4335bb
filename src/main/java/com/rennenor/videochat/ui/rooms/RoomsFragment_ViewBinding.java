/*
 * Connects a RoomsFragment to its inflated layout. The constructor finds each required view by id,
 * assigns it to the fragment's package-visible field, and installs DebouncingOnClickListeners that
 * call onFocusSearchClick, onInstagramClick and onUpdateProfileClick. The three clickable views
 * are also kept here so unbind can detach their listeners. unbind clears all of this and can run
 * only once.
 */
package com.rennenor.videochat.ui.rooms;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennenor.videochat.R;

public class RoomsFragment_ViewBinding implements Unbinder
{
	/**
	 * Set in the constructor and nulled by unbind; null marks the bindings as cleared.
	 */
	private RoomsFragment target;

	private View btnFocusSearchClickView;

	private View instagramIconClickView;

	private View profileAvatarRootClickView;

	public RoomsFragment_ViewBinding(final RoomsFragment target, final View source)
	{
		this.target = target;

		View view;
		// findRequiredViewAsType fails if the id is missing or the view has the wrong type, and
		// the quoted string names the field in that error.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.emptyStubContainer = Utils.findRequiredViewAsType(source, R.id.emptyStubContainer, "field 'emptyStubContainer'", RelativeLayout.class);
		// Clickable views are fetched untyped, stored both on the target and in a field here for
		// unbind, and given a debouncing click listener.
		view = Utils.findRequiredView(source, R.id.btnFocusSearch, "field 'btnFocusSearch' and method 'onFocusSearchClick'");
		target.btnFocusSearch = view;
		btnFocusSearchClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View v)
			{
				target.onFocusSearchClick();
			}
		});
		target.emptyStubContainerPanda = Utils.findRequiredViewAsType(source, R.id.emptyStubContainerPanda, "field 'emptyStubContainerPanda'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.instagramIcon, "field 'instagramIconView' and method 'onInstagramClick'");
		// castView checks that the view already found is an ImageView.
		target.instagramIconView = Utils.castView(view, R.id.instagramIcon, "field 'instagramIconView'", ImageView.class);
		instagramIconClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View v)
			{
				target.onInstagramClick();
			}
		});
		target.rateUsIconView = Utils.findRequiredViewAsType(source, R.id.rateUsIcon, "field 'rateUsIconView'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.profileAvatarRoot, "field 'profileAvatarRoot' and method 'onUpdateProfileClick'");
		target.profileAvatarRoot = view;
		profileAvatarRootClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View v)
			{
				target.onUpdateProfileClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		// Copying target to a local, checking it for null and then clearing this.target makes a
		// second unbind throw instead of running the clearing twice.
		final RoomsFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.toolbar = null;
		target.toolbarTitle = null;
		target.recyclerView = null;
		target.emptyStubContainer = null;
		target.btnFocusSearch = null;
		target.emptyStubContainerPanda = null;
		target.instagramIconView = null;
		target.rateUsIconView = null;
		target.profileAvatarRoot = null;

		// Removing the click listeners drops their references to the fragment.
		btnFocusSearchClickView.setOnClickListener(null);
		btnFocusSearchClickView = null;
		instagramIconClickView.setOnClickListener(null);
		instagramIconClickView = null;
		profileAvatarRootClickView.setOnClickListener(null);
		profileAvatarRootClickView = null;
	}
}
