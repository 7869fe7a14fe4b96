/*
 * In-memory tree for infection sites, pathogens and drugs. Each node holds its parent and a
 * mutable list of children. Level, root, leaf and collapsed state are computed from those links on
 * demand. add and remove do not set the parent, so callers must also call setParent to keep those
 * answers correct.
 */
package com.melrivan.mobile.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 感染树的节点：第1级感染部位，第2级病原体，第3级抗菌药物。level由父节点链算出，根节点为1。
 * ext1/ext2 在药物节点上保存药名与耐药情况。
 */
public class TreeNode {

	private String text;

	private String value;

	private String ext1;

	private String ext2;

	private TreeNode parent;

	private List<TreeNode> children = new ArrayList<TreeNode>();

	private boolean expanded = true;

	private boolean checked;

	public TreeNode(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public void add(TreeNode node) {
		children.add(node);
	}

	public void add(List<TreeNode> nodes) {
		children.addAll(nodes);
	}

	public void remove(TreeNode node) {
		children.remove(node);
	}

	/**
	 * Walks up the parent chain. A root gives 1, its child 2 and a grandchild 3, and the cost
	 * grows with depth.
	 */
	public int getLevel() {
		return parent == null ? 1 : parent.getLevel() + 1;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	/**
	 * 任一上级节点折叠时为true
	 */
	public boolean isParentCollapsed() {
		// Recursive. The result is true when the direct parent or any ancestor above it is
		// collapsed, so a node under a collapsed grandparent counts as hidden even when its own
		// parent is expanded.
		return parent != null && (!parent.isExpanded() || parent.isParentCollapsed());
	}

	/**
	 * 本级节点下可添加的子项类型
	 */
	public String getSubTypeName() {
		// Nodes at level 3 or deeper get an empty string, so nothing is offered for adding below a
		// drug.
		switch (getLevel()) {
		case 1:
			return "病原体";
		case 2:
			return "抗菌药物";
		default:
			return "";
		}
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public TreeNode getParent() {
		return parent;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
