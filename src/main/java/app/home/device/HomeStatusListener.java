/*
 * Callbacks for home screen changes such as device removal, bind results, empty state, banners and
 * reload.
 */
package app.home.device;

public interface HomeStatusListener {
  void onDeviceRemoved();

  void showEmptyState();

  void hideEmptyState();

  void onBindSuccess();

  void onUnbindSuccess();

  void refreshBanners();

  void reload();
}
