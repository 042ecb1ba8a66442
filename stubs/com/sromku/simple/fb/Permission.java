// Stand-in for the Simple Facebook library: the kinds of permission a user can refuse.
package com.sromku.simple.fb;

public class Permission {
	public enum Type {
		READ, PUBLISH
	}
}
