package com.baoyz.swipemenulistview;

/**
 * Each value must equal the id the resource build assigns to that resource.
 */
public final class AppResources {
	public static final class StringIds {
		/**
		 The application name.
		 <p>Type: string</p>
		 */
		public static final int app_name = 2131099668;
	}
	public static final class StyleIds {
		/**
		 Base application theme.
		 <p>Type: style</p>
		 */
		public static final int AppBaseTheme = 2131296267;
		/**
		 Application theme.
		 <p>Type: style</p>
		 */
		public static final int AppTheme = 2131296397;
	}
}
