package jp.co.galberen.alliancesagesr.resources;

public final class R {
	private R() {
	}

	public static final class color {
		private color() {
		}

		public static final int colorIcon = 0x7f04002e;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int icon_small = 0x7f06005b;
	}
}
