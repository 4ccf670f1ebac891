package RalriNo.ProjectA7_1.MM_SMMR;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
