package com.garsano.xmfczc.vendors.sharesdk;

import android.content.Context;
import android.content.Intent;

/**
 * One-call share of a page (title, text, link, image URL, site). show() hands the content to the
 * system share sheet as plain text.
 */
public class OnekeyShare {
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;

	public OnekeyShare() {
	}

	/** Share without single-sign-on authorisation of a client app; the system share sheet has none. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** The text sent: the text, then the link when the text does not already hold it. */
	String buildText() {
		StringBuilder sb = new StringBuilder();
		if (text != null) {
			sb.append(text);
		}
		String link = url != null ? url : (titleUrl != null ? titleUrl : siteUrl);
		if (link != null && sb.indexOf(link) < 0) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(link);
		}
		if (imageUrl != null && sb.indexOf(imageUrl) < 0) {
			sb.append('\n').append(imageUrl);
		}
		return sb.toString();
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TITLE, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, buildText());
		Intent chooser = Intent.createChooser(send, site != null ? site : title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
