// Replacement of XBanner's banner model (com.stx.xhb.androidx.entity), written for this project from
// the app's calls (model/entity/Banner extends it): one banner page; the app's loadImage callback
// reads its image address.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
}
