package com.easemob.listview;

/**
 * Interface definition for a callback to be invoked to create a menu for each item.
 */    
public interface SwipeMenuCreator {  
	/**
	 * According to different cases for each item to create a menu, the method
	 * will be invoked. 
	 * If not requires to the current project, can be empty.
	 * @param menu
	 */
    void create(SwipeMenu menu);  
}
