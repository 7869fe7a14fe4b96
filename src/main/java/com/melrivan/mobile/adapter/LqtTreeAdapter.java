/*
 * Turns a tree of TreeNode objects into a flat depth-first list (realDataList) and keeps a
 * filtered subset (showDataList) as the rows a ListView shows. Expand and collapse actions, level
 * expansion and refreshes each rebuild showDataList from realDataList and then call
 * notifyDataSetChanged. Both lists hold the same node objects, so expanded and checked flags set
 * through one are seen through the other. Rows below maxLevel show an add area that opens a dialog
 * built from database dictionary entries. The chosen entries become child nodes, and
 * refreshDataList flattens the tree again from levelOneList, expanding ancestors so the new nodes
 * are visible.
 */
package com.melrivan.mobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.entity.TreeNode;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LqtTreeAdapter extends BaseAdapter {

	private final static String TAG = "LqtTreeAdapter";

	private Context mContext;

	private LayoutInflater inflater;

	private List<TreeNode> realDataList; // 真实的数据，也就是全部的数据

	private List<TreeNode> showDataList; // 界面用来显示的数据是过滤之后的数据

	private int expandedIcon = -1; // 展开的图片
	private int collapsedIcon = -1; // 折叠的图片

	private boolean isCheckNode = false;

	/**
	 * Level at which getView hides both the add area and the arrow indicator; the constructor
	 * always overwrites this default.
	 */
	private int maxLevel = 3;
	
	/**
	 * Top-level nodes, held by reference; the dialogs add children under them and then flatten the
	 * tree again from this list.
	 */
	private List<TreeNode> levelOneList;
	
	private LqtDBManager dbManager;

	public LqtTreeAdapter(Context context, List<TreeNode> nodeList,int maxLevel) {

		this.realDataList = new ArrayList<TreeNode>();
		this.showDataList = new ArrayList<TreeNode>();
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.levelOneList = nodeList ;
		this.maxLevel = maxLevel ;
		dbManager = new LqtDBManager(mContext);
		
		// At first showDataList mirrors realDataList, so every node is shown whatever its expanded
		// flag says.
		initDataList(levelOneList);

		Log.i(TAG, "realDataList:" + realDataList.size());

		Log.i(TAG, "showDataList:" + showDataList.size());
		
		Log.i(TAG, "levelOneList:" + levelOneList.size());

	}

	/**
	 * Preorder walk: each node is appended before its children, so for roots A (children A1, A2)
	 * and B both lists become A, A1, A2, B, which is the indented order getView draws.
	 */
	private void initDataList(List<TreeNode> nodeList) {

		for (TreeNode node : nodeList) {
			showDataList.add(node);
			realDataList.add(node);
			// Recurses only when isLeaf() is false, so getChildren() must not be null for such
			// nodes.
			if (!node.isLeaf()) {
				initDataList(node.getChildren());
			}
		}
	}
	
	public void refreshDataList(List<TreeNode> nodeList,TreeNode showNode){
		
		
		Log.i(TAG, "nodeList" + nodeList.size());
		if(showDataList == null)
			showDataList = new ArrayList<TreeNode>();
		// Both lists are emptied before flattening, because initDataList only appends and would
		// otherwise duplicate rows.
		showDataList.clear();
		
		if(realDataList == null)
			realDataList = new ArrayList<TreeNode>();
		realDataList.clear();
		if(showDataList == null)
			showDataList = new ArrayList<TreeNode>();
		showDataList.clear();
		
		initDataList(nodeList);
		// With a null showNode every node stays visible, as after construction; with one, only the
		// path down to it is opened.
		if(showNode!= null){
			setShowDataList(showNode);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * First collapses every node, then expands the ancestor chain of showNode, so the expanded
	 * nodes are exactly those ancestors. A row is kept when it is a root or its direct parent is
	 * expanded; for A > A1 > x the rows are the roots, A's children and A1's children, x among
	 * them.
	 */
	private void setShowDataList(TreeNode showNode){
		
		showDataList.clear();
		for(TreeNode node:realDataList){
			node.setExpanded(false);
		}
		setParentExpand(showNode);
		for(TreeNode node:realDataList){
			if(node.getParent()==null){
				showDataList.add(node);
			}else{
			if(node.getParent().isExpanded()){
				showDataList.add(node);
			}
			}
		}
	}
	
	/**
	 * Walks up the parent links and expands each ancestor, but never showNode itself.
	 */
	private void setParentExpand(TreeNode showNode){
		
		if(showNode != null && showNode.getParent()!=null){
			showNode.getParent().setExpanded(true);
			setParentExpand(showNode.getParent());
		}
	}

	/**
	 * 设置节点是否选中，如果节点选中，那么它的子节点全部选中
	 */
	private void checkNode(TreeNode node, boolean isChecked) {

		// TreeNode 的checked值也应该改变
		node.setChecked(isChecked);
		// 操作子节点
		for (int i = 0; i < node.getChildren().size(); i++) {
			checkNode(node.getChildren().get(i), isChecked);
		}
	}

	/**
	 * 得到 checked为true 的节点
	 */
	public List<TreeNode> getSeletedNodes() {

		List<TreeNode> nodes = new ArrayList<TreeNode>();
		// Scans realDataList rather than the visible rows, so checked nodes under collapsed
		// parents are returned too, in preorder.
		for (int i = 0; i < realDataList.size(); i++) {

			TreeNode n = realDataList.get(i);
			if (n.isChecked()) {
				nodes.add(n);
			}
		}

		return nodes;
	}

	private void filterNode() {

		showDataList.clear();

		// Rebuilds the visible rows in realDataList order, keeping a node when isRoot() is true or
		// isParentCollapsed() is false.
		for (int i = 0; i < realDataList.size(); i++) {

			TreeNode n = realDataList.get(i);
			if (!n.isParentCollapsed() || n.isRoot()) {
				showDataList.add(n);
			}
		}

	}

	public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
	}

	/**
	 * 设置展开到哪一层
	 */
	public void setExpandLevel(int level) {

		// Nodes above the target level are expanded, nodes at it are shown collapsed, and deeper
		// ones are hidden; with level 2, level-1 rows are open, level-2 rows are closed and
		// level-3 rows are dropped.
		showDataList.clear();

		for (int i = 0; i < realDataList.size(); i++) {

			TreeNode n = realDataList.get(i);
			if (n.getLevel() <= level) {
				if (n.getLevel() < level) {
					n.setExpanded(true);
				} else {
					n.setExpanded(false);
				}

				showDataList.add(n);
			}
		}

		notifyDataSetChanged();

	}

	public void ExpandOrCollapse(int position) {

		// The position counts visible rows, so it indexes showDataList, not realDataList; a leaf
		// returns without any redraw.
		TreeNode n = showDataList.get(position);
		if (n.isLeaf()) {
			return;
		}
		n.setExpanded(!n.isExpanded());
		filterNode();
		notifyDataSetChanged();

	}
	
	private void collapseAll(){
			
		// Resets the flag only on top-level nodes; deeper nodes keep their expanded state.
		for(TreeNode node:levelOneList){
			node.setExpanded(false);
		}
	}

	@Override
	public int getCount() {

		return showDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return showDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever rows are shown or hidden.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		final TreeNode treeNode = showDataList.get(position);

		ViewHolder holder = null;
		
		// A recycled row already carries its ViewHolder as a tag, so lookups happen once per
		// inflated row.
		if (view == null) {
			view = inflater.inflate(R.layout.tree_item,null);
			holder = new ViewHolder();
			holder.layout_add = (LinearLayout) view.findViewById(R.id.layout_add);
			holder.tv_subinfo = (TextView) view.findViewById(R.id.tv_subinfo);
			holder.tvText = (TextView) view.findViewById(R.id.tvText);
			holder.iv_indictor = (ImageView) view.findViewById(R.id.iv_indictor);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		if (treeNode != null) {
			
			holder.tvText.setText(treeNode.getText());
			
			if(maxLevel == treeNode.getLevel()){
				holder.layout_add.setVisibility(View.GONE);
			}else{
				holder.layout_add.setVisibility(View.VISIBLE);
				holder.tv_subinfo.setText(treeNode.getSubTypeName());
				// The listener is replaced on every bind because recycled rows must act on the
				// node now shown; nodes at levels other than 1 and 2 do nothing when clicked.
				holder.layout_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(treeNode.getLevel() == 1){
							showBytDialog(treeNode);
						}else if(treeNode.getLevel() == 2){
							showKjywDialog(treeNode);
						}
					}
				});
			}
	 

			// 设置draw padding 以及drawpadding值根据level变化而变化
			 holder.iv_indictor.setVisibility(View.VISIBLE);
			 // INVISIBLE keeps the indicator's space so text at maxLevel stays aligned; other rows
			 // show the leaf, expanded or collapsed arrow.
			 if(treeNode.getLevel()==maxLevel){
				 holder.iv_indictor.setVisibility(View.INVISIBLE); 
			 }else{
				 if (treeNode.isLeaf()){
					 holder.iv_indictor.setImageResource(R.drawable.ic_arraw_to);}
					 else if (treeNode.isExpanded()){ 
						 holder.iv_indictor.setImageResource(R.drawable.ic_arraw_up);
				 }else{
					 holder.iv_indictor.setImageResource(R.drawable.ic_arraw_down);
				 }
			 }
			
			holder.tvText.setClickable(false);
			// Indentation grows with depth: a level-2 node gets 70 pixels of left padding.
			view.setPadding(treeNode.getLevel() * 35, 3, 3, 3);

		}

		return view;
	}
	

	private void showBytDialog(final TreeNode parentTreeNode) {
		// The content view is set after show(), replacing the dialog's default layout with the
		// list layout.
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_list);
		TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
		tv_info.setText("病原体");
		ListView subListView = (ListView) window.findViewById(R.id.listview);
		final List<SysDict>  dialogDataList = dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.BYT.getCode());
		LqtDialogListAdapter<SysDict> adapter = new LqtDialogListAdapter<SysDict>(mContext, dialogDataList);
		subListView.setAdapter(adapter);
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A single tap creates one child from the entry's toString() text and dict code,
				// links it both ways to the parent, reveals it and closes the dialog.
				TreeNode subNode = new TreeNode(dialogDataList.get(position).toString(),dialogDataList.get(position).getDictCode());
				subNode.setParent(parentTreeNode);
				parentTreeNode.add(subNode);
				refreshDataList(levelOneList,subNode);
				dlg.cancel();
			}
		});			
	}
	
	private void showKjywDialog(final TreeNode parentTreeNode) {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_mult_list);
		TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
		Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		tv_info.setText("抗菌药物");
		ListView subListView = (ListView) window.findViewById(R.id.listview);
		final List<SysDict>  dialogDataList = dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.KJYW.getCode());
		// Multi-select list; nothing changes until the confirm button is pressed.
		final KjywMultListAdapter  adapter = new KjywMultListAdapter(mContext, dialogDataList);
		subListView.setAdapter(adapter);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Map<String,String>> checkedList = adapter.getCheckedList();
				if(checkedList.size()>0){
					for(Map<String,String> map :checkedList){
						String ext1 = map.get("yaowu");
						String ext2 = map.get("naiyao");
						// The label is the drug value with the resistance value in brackets when
						// present: "X" and "R" give "X(R)", "X" and an empty value give "X".
						String text = ext1;
						if(ext2 != null &&ext2.length()>0){
							text += "(" + ext2 +")";
						}
						TreeNode  subNode = new TreeNode(text,map.get("yaowuCode"));
						subNode.setExt2(ext2);
						subNode.setExt1(ext1);
						subNode.setParent(parentTreeNode);
						parentTreeNode.add(subNode);
					}
					// Revealing the parent's first child expands the parent and its ancestors, so
					// every child, the new ones included, becomes visible; an empty selection just
					// closes the dialog.
					refreshDataList(levelOneList,parentTreeNode.getChildren().get(0));
				}
				dlg.cancel();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	
	/**
	 * Caches one row's child views so rebinding a recycled row skips findViewById.
	 */
	public class ViewHolder{

		TextView tv_subinfo;
		TextView tvText;
		ImageView iv_indictor;
		LinearLayout layout_add;
	}
	
}
