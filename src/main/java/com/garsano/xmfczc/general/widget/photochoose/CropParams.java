package com.garsano.xmfczc.general.widget.photochoose;

/**
 * Settings of a crop request handed to a CropHandler (named by CropHandler.getCropParams; no code
 * of the app implements CropHandler, so it carries no settings).
 */
public class CropParams {
}
