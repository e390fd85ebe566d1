/*
 * Declares a class with no members of its own.
 */
package com.ralvarex.view.custom;

public class ActionBarView{
}
