// Stand-in for the Bukkit API: a permission node with its children.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class Permission {
	private final String name;
	private final Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();

	public Permission(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public Map<String, Boolean> getChildren(){
		return children;
	}

	/**
	 * Makes this permission a child of the given one, set to value.
	 */
	public Permission addParent(Permission parent, boolean value){
		parent.getChildren().put(name, value);
		return parent;
	}
}
