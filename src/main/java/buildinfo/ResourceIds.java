/*
 * Exposes one integer resource identifier through a nested constant holder.
 */
package buildinfo;

public final class ResourceIds {
  public static final class IdGroup {
    public static final int RESOURCE_ID = 2131755153;
  }
}
