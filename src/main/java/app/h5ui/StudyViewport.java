/*
 * Immutable width and height pair whose predicates sort it into landscape, wide, wide-and-short
 * and compact-landscape classes. 800 by 480 is landscape, wide and wide-short; 600 by 400 is
 * landscape and compact; 400 by 800 matches none.
 */
package app.h5ui;

public final class StudyViewport {
  public final float width;
  public final float height;

  /** Landscape and at least 640 wide. */
  public final boolean isWide() {
    // 640 itself counts as wide, so isWide and isCompactLandscape never both hold.
    return isLandscape() && Float.compare(this.width, 640.0f) >= 0;
  }

  /** Wide and at most 500 tall. */
  public final boolean isWideShort() {
    return isWide() && Float.compare(this.height, 500.0f) <= 0;
  }

  /** Landscape, narrower than 640 and at most 500 tall. */
  public final boolean isCompactLandscape() {
    return isLandscape() && Float.compare(this.width, 640.0f) < 0 && Float.compare(this.height, 500.0f) <= 0;
  }

  public String toString() {
    // Each value is followed by ".dp", so a width of 800f prints as width=800.0.dp.
    return "StudyViewport(width=" + this.width + ".dp, height=" + this.height + ".dp)";
  }

  public int hashCode() {
    return (Float.hashCode(this.width) * 31) + Float.hashCode(this.height);
  }

  /**
   * Float.compare is used, so NaN equals NaN while 0.0 and -0.0 differ, which matches
   * Float.hashCode in hashCode.
   */
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof StudyViewport)) {
      return false;
    }
    StudyViewport studyViewport = (StudyViewport) other;
    if (Float.compare(this.width, studyViewport.width) != 0) {
      return false;
    }
    if (Float.compare(this.height, studyViewport.height) != 0) {
      return false;
    }
    return true;
  }

  /** Wider than tall. */
  public final boolean isLandscape() {
    // Equal sides, such as 500 by 500, do not count as landscape.
    return Float.compare(this.width, this.height) > 0;
  }

  public StudyViewport(float width, float height) {
    this.width = width;
    this.height = height;
  }
}
