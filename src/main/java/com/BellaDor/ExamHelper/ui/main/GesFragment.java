/*
 * Adds side-menu handling to BaseFragment. It keeps the ResideMenu given through
 * initCommonBarAndResizeMenu or setResideMenu, and a tap on the content closes the menu if it is
 * open.
 */
package com.BellaDor.ExamHelper.ui.main;

import com.BellaDor.ExamHelper.ui.view.MyLinearLayout;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.ralvarex.string.json.ZdfJson;

public class GesFragment extends BaseFragment implements MyLinearLayout.OnClickListener{

	protected ResideMenu resideMenu;

	@Override
	public void onClick() {
		if (resideMenu != null) {
			if(resideMenu.isOpened()){
				resideMenu.closeMenu();
			}
		}
	}
	@Override
	public void initCommonBarAndResizeMenu(CommonBar commonBar,
			ResideMenu resideMenu) {
		this.resideMenu=resideMenu;
	}
	/**
	 * Does nothing by default; HomeFragment calls it on its children with new data.
	 */
	public void notifyData(ZdfJson zdfJson){}
	@Override
	public void openMenu() {
		
	}
	@Override
	public void closeMenu() {
		
	}
	public void setResideMenu(ResideMenu resideMenu) {
		this.resideMenu = resideMenu;
	}
	
}
