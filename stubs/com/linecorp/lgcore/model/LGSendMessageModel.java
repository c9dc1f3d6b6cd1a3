// Stand-in for the LINE Game SDK: a message to friends.
package com.linecorp.lgcore.model;

import java.util.List;
import java.util.Map;

public class LGSendMessageModel {
	public final List<String> recipients;
	public final String contentType;
	public final Map<String, Object> metadata;

	private LGSendMessageModel(List<String> recipients, String contentType, Map<String, Object> metadata) {
		this.recipients = recipients;
		this.contentType = contentType;
		this.metadata = metadata;
	}

	public static LGSendMessageModel create(List<String> recipients, String contentType, Map<String, Object> metadata,
			Map<String, Object> additionalMetadata, Map<String, Object> location, Map<String, Object> extra) {
		return new LGSendMessageModel(recipients, contentType, metadata);
	}
}
