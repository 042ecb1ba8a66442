// Stand-in for the Simple Facebook library: the post that is published.
package com.sromku.simple.fb.entities;

public class Feed {
	private String name, description, link;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public static class Builder {
		private final Feed feed = new Feed();

		public Builder setName(String name) {
			feed.name = name;
			return this;
		}

		public Builder setDescription(String description) {
			feed.description = description;
			return this;
		}

		public Builder setLink(String link) {
			feed.link = link;
			return this;
		}

		public Feed build() {
			return feed;
		}
	}
}
