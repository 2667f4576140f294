// Replacement of XBanner's banner model (com.stx.xhb.androidx.entity), written for this project from
// the app's calls (model/entity/Banner extends it): one banner page, known by its image address.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    /** What the page shows: its image address. */
    public abstract Object getXBannerUrl();
}
