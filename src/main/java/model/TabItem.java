package model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 底部导航的一项: its title and its two icons.
 */
public class TabItem implements CustomTabEntity {

    private final String title;
    private final int unselectedIcon;
    private final int selectedIcon;

    public TabItem(String title, int unselectedIcon, int selectedIcon) {
        this.title = title;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
