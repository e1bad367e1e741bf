/*
 * Pairs arrays of attribute ids with int positions inside them, and gives the code final aliases
 * of the generated R.styleable arrays and their indices.
 */
package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * Resource identifiers class.
 */
public abstract class ResourceIdsStyleable {
	
	public static int[] a = {0x7f04046b};
	
	/**
	 * Zero is the only valid index into the one-element array a above.
	 */
	public static int b = 0;
	
	public static int[] c = {0x7f040043, 0x7f0404aa, 0x7f0404ae};
	
	/**
	 * d, e and f hold 0, 1 and 2, each a valid position in the three-element c.
	 */
	public static int d = 0;
	
	public static int e = 1;
	
	public static int f = 2;
	
	public static int[] g = {0x7f040045};

	/**
	 * Zero is the only valid index into the one-element g.
	 */
	public static int h = 0;
	
	public static int[] i = {0x7f04046d, 0x7f040556, 0x7f040568};
	
	public static int j = 0;
	
	public static int k = 1;
	
	public static int l = 2;
	
	public static int[] m = {0x7f040529, 0x7f04052a};
	
	public static int[] n = {0x7f0404ab, 0x7f0404b1};
	
	/**
	 * o and p hold 0 and 1, covering both slots of the two-element n.
	 */
	public static int o = 0;
	
	public static int p = 1;

    // The names the code reads, from R. The attr ids in R.styleable's arrays are the ones in the
    // arrays above (res/values/public.xml pins them): BottomMenu is c, galleryViewAttrs g,
    // LastUpdateView i and UniversalTimerView n.
    public static final int[] BottomMenu = R.styleable.BottomMenu;
    /**
     * Each index alias is a position in the array alias above it, so read it against that same
     * array.
     */
    public static final int BottomMenu_arrowIcon = R.styleable.BottomMenu_arrowIcon;
    public static final int BottomMenu_showGradient = R.styleable.BottomMenu_showGradient;
    public static final int BottomMenu_showMargin = R.styleable.BottomMenu_showMargin;
    public static final int[] galleryViewAttrs = R.styleable.galleryViewAttrs;
    /**
     * This name drops the array's prefix that its neighbours keep, but it still indexes
     * galleryViewAttrs.
     */
    public static final int galleryViewClickAreaBottomMargin = R.styleable.galleryViewAttrs_galleryViewClickAreaBottomMargin;
    public static final int[] LastUpdateView = R.styleable.LastUpdateView;
    public static final int LastUpdateView_refreshPossibility = R.styleable.LastUpdateView_refreshPossibility;
    public static final int LastUpdateView_textColor = R.styleable.LastUpdateView_textColor;
    public static final int LastUpdateView_textSize = R.styleable.LastUpdateView_textSize;
    public static final int[] UniversalTimerView = R.styleable.UniversalTimerView;
    public static final int UniversalTimerView_showDays = R.styleable.UniversalTimerView_showDays;
    public static final int UniversalTimerView_showMinutes = R.styleable.UniversalTimerView_showMinutes;
}
