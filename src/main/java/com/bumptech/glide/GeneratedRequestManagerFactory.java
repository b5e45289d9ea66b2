package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.maverick.base.thirdparty.GlideRequests;

/**
 * Builds the app's GlideRequests for every lifecycle Glide's retriever hands out, as Glide's
 * annotation processor would generate it.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treenode, Context context) {
    return new GlideRequests(glide, lifecycle, treenode, context);
  }
}
