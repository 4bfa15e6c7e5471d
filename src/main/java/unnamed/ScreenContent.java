/*
 * Holds one screen's metadata, item list, style and label, each fixed at construction; the list is
 * stored as passed in, so later changes to it show through.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScreenContent {
	public static final int DEFAULT_FLAGS = 0;
	public final ContentMetadata metadata;
	public final List<ContentItem> items;
	public final ContentStyle style;
	public final String label;

	public ScreenContent(ContentMetadata metadata, List<ContentItem> items, ContentStyle style, String label) {
		this.metadata = metadata;
		this.items = items;
		this.style = style;
		this.label = label;

	}

	public static final class Builder {
		public String label;
		public final ArrayList items;
		public ContentStyle style;
		public ContentMetadata metadata;

		/**
		 * A new Builder has null metadata and style, an empty item list and an empty label string.
		 */
		public Builder() {
			this.metadata = null;
			this.items = new ArrayList();
			this.style = null;
			this.label = "";
		}
	}

	static {
		Collections.unmodifiableList(new ArrayList());
	}
}
