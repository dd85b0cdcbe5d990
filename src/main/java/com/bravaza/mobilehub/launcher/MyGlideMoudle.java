/*
 * Glide module that sets the tag id Glide uses on target views to a resource id and registers no
 * extra components.
 */
package com.bravaza.mobilehub.launcher;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

public class MyGlideMoudle implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // With a custom tag id, Glide stores its request under this id, which leaves the view's
        // plain tag free for other code.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
