/*
 * Key pairing a view value with a parentId; two keys are equal only when both parts match.
 */
package com.ralvarex.view;

public class ViewInjectInfo{
	
	public Object value;//id 或者[parentId,id]
	public int parentId;

	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		
		if(!(o instanceof ViewInjectInfo)){return false;}
		ViewInjectInfo that = (ViewInjectInfo) o;
		if(parentId != that.parentId){
			return false;
		}else if (value == null) {
			return (that.value == null);
		} else return value.equals(that.value);
		
	}

	@Override
	public int hashCode() {
		// A null value hashes as 0, consistent with equals treating two null values as equal.
		int result = value == null ? 0 : value.hashCode();
		result = 31 * result + parentId;
		return result;
	}
	
}
