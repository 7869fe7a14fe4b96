/*
 * Edits and saves one patient's infection record as three optional answers: no infection, hospital
 * infection and community infection. The stored PrGrInfo is split by infection-type code into
 * PrGrbw lists. Each hospital or community list becomes a tree with its own LqtTreeAdapter: site
 * nodes at the top, pathogen nodes under them and drug nodes under those. The user adds sites from
 * a dictionary dialog, deletes any node by long press, and switches between three tabs that each
 * show one child of the frame layout. saveGrInfo turns the trees back into PrGrbw lists keyed by
 * type and writes them through the DAO.
 */
package com.melrivan.mobile.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.activity.Pr_Prevalence_Rate;
import com.melrivan.mobile.adapter.LqtDialogListAdapter;
import com.melrivan.mobile.adapter.LqtTreeAdapter;
import com.melrivan.mobile.entity.BytInfo;
import com.melrivan.mobile.entity.PrGrInfo;
import com.melrivan.mobile.entity.PrGrbw;
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.entity.TreeNode;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: InfectFragment
 * @Description: 病人档案-感染
 */

public class InfectFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "InfectFragment";
    //患者信息
    private PrPatient patient;
    //创建数据库管理对象
    private LqtDBManager dbManager;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioGroup radioGroup;
    private FrameLayout frameLayout;
    //布局填充器
    private LayoutInflater inflater;
    private ImageButton ib_add_grbw;
    private ImageButton ib_add_grbw_shequ;
    private CheckBox cb_wgr;
    private CheckBox cb_shequ;
    private CheckBox cb_hosp;
    private LinearLayout layout_content;
    private LinearLayout layout_content_shequ;
    //医院
    private ListView lv_hosp_tree;
    //社区
    private ListView lv_shequ_tree;
    //医院一级节点List
    private List<TreeNode> hospLevelOneList;
    //社区一级节点List
    private List<TreeNode> shequLevelOneList;

    /**
     * 用于绑定数据
     **/
    private LqtTreeAdapter hospTreeAdaper;
    /**
     * Each tree adapter is created once in initDate around its level-one list. Later additions and
     * deletions change that list and then pass it to refreshDataList.
     */
    private LqtTreeAdapter shequTreeAdaper;

    //已有的感染信息
    private Map<String, List<PrGrbw>> oldGrMap;
    /**
     * Set only in onCreateView. saveGrInfo treats null here as a sign that the view was never
     * built.
     */
    private View fragmentView;

    /**
     * Leaves patient null, so onCreateView takes it from the host activity, which must be a
     * Pr_Prevalence_Rate.
     */
    public InfectFragment() {
        this(null);
    }

    public InfectFragment(PrPatient patient) {
        this.patient = patient;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // Created here, when getActivity() returns the attached host, rather than when the field
        // is initialised.
        dbManager = new LqtDBManager(this.getActivity());
        if (patient == null) patient = ((Pr_Prevalence_Rate) getActivity()).getPatient();
        fragmentView = inflater.inflate(R.layout.fr_pr_grxx, container, false);
        initView();
        // Runs before setListener, so the setChecked calls inside initDate do not fire the
        // checkbox listeners. For that reason initDate sets the content visibility itself.
        initDate();
        setListener();
        return fragmentView;
    }


    private void initView() {
        frameLayout = (FrameLayout) fragmentView.findViewById(R.id.viewFlipper);
        radioGroup = (RadioGroup) fragmentView.findViewById(R.id.radioGroup);
        rb1 = (RadioButton) fragmentView.findViewById(R.id.rb1);
        rb2 = (RadioButton) fragmentView.findViewById(R.id.rb2);
        rb3 = (RadioButton) fragmentView.findViewById(R.id.rb3);
        ib_add_grbw = (ImageButton) fragmentView.findViewById(R.id.ib_add_grbw);
        ib_add_grbw_shequ = (ImageButton) fragmentView.findViewById(R.id.ib_add_grbw_shequ);
        layout_content = (LinearLayout) fragmentView.findViewById(R.id.layout_content);
        layout_content_shequ = (LinearLayout) fragmentView.findViewById(R.id.layout_content_shequ);
        lv_hosp_tree = (ListView) fragmentView.findViewById(R.id.tree_list);
        lv_shequ_tree = (ListView) fragmentView.findViewById(R.id.tree_list_shequ);
        cb_hosp = (CheckBox) fragmentView.findViewById(R.id.cb_hosp);
        cb_shequ = (CheckBox) fragmentView.findViewById(R.id.cb_shequ);
        cb_wgr = (CheckBox) fragmentView.findViewById(R.id.cb_wgr);

    }


    private void initDate() {
        //查询已有的感染信息
        PrGrInfo grinfo = dbManager.getPrGrInfoDao().getPrGrInfo(patient.getBrid());
        // The stored record is looked up by brid. Without a record an empty map is used, so no box
        // is checked here and both trees start empty.
        if (grinfo != null) {
            oldGrMap = grinfo.toGrinfoDetail();

        } else {
            oldGrMap = new HashMap<String, List<PrGrbw>>();
        }
        //初始化无感染的checkbox
        if (oldGrMap.get(LqtEnum.INFECT_TYPE.NO.getCode()) != null) {
            // A type counts as present when the map holds a non-null list under its code, even if
            // that list is empty.
            cb_wgr.setChecked(true);
        }

        //初始化医院感染checkbox
        if (oldGrMap.get(LqtEnum.INFECT_TYPE.HOSP.getCode()) != null) {
            cb_hosp.setChecked(true);
            // Rebuilds the hospital tree from the stored sites. grbw2Tree drops any site whose
            // pathogen list is null.
            hospLevelOneList = grbw2Tree(oldGrMap.get(LqtEnum.INFECT_TYPE.HOSP.getCode()));
            Log.i(TAG, "hospLevelOneList:" + hospLevelOneList.size());
        }
        //如果没有初始化，则使用空的List
        if (hospLevelOneList == null) {
            // This list must never be null, because the adapter wraps it and showDialog appends to
            // it.
            hospLevelOneList = new ArrayList<TreeNode>();
        }
        hospTreeAdaper = new LqtTreeAdapter(this.getActivity(), hospLevelOneList, 3);
        lv_hosp_tree.setAdapter(hospTreeAdaper);


        //初始化社区感染checkbox
        if (oldGrMap.get(LqtEnum.INFECT_TYPE.SHEQU.getCode()) != null) {
            cb_shequ.setChecked(true);
            shequLevelOneList = grbw2Tree(oldGrMap.get(LqtEnum.INFECT_TYPE.SHEQU.getCode()));
        }
        //如果没有初始化，则使用空的List
        if (shequLevelOneList == null) {
            shequLevelOneList = new ArrayList<TreeNode>();
        }
        shequTreeAdaper = new LqtTreeAdapter(this.getActivity(), shequLevelOneList, 3);
        lv_shequ_tree.setAdapter(shequTreeAdaper);


        //初始化选中的标签按钮
        if (hospLevelOneList.size() > 0) {
            // Picks the opening tab: hospital if it has any site, else community if it has any,
            // else the first tab. Radio ids rb1, rb2 and rb3 map to frame children 0, 1 and 2, as
            // in onClick.
            radioGroup.check(R.id.rb2);
            setVisableTab(1);
            //设置内容视图显示
            layout_content.setVisibility(View.VISIBLE);
        } else if (shequLevelOneList.size() > 0) {
            radioGroup.check(R.id.rb3);
            hospTreeAdaper.notifyDataSetChanged();
            setVisableTab(2);
            layout_content_shequ.setVisibility(View.VISIBLE);
        } else {
            radioGroup.check(R.id.rb1);
            setVisableTab(0);
        }

    }

    private void setListener() {
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        ib_add_grbw.setOnClickListener(this);
        ib_add_grbw_shequ.setOnClickListener(this);

        //点击树的事件
        lv_hosp_tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A short tap only expands or collapses the row. Editing happens through the add
                // buttons and long press.
                hospTreeAdaper.ExpandOrCollapse(position);
            }
        });

        //点击树的事件
        lv_shequ_tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                shequTreeAdaper.ExpandOrCollapse(position);
            }
        });

        //长按删除
        lv_shequ_tree.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {
                // Returning true consumes the long press, so the row does not also expand or collapse.
                showDeleteDialog(2, (TreeNode) shequTreeAdaper.getItem(position));
                return true;
            }
        });

        //长按删除
        lv_hosp_tree.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {
                // Returning true consumes the long press, so the row does not also expand or collapse.
                showDeleteDialog(1, (TreeNode) hospTreeAdaper.getItem(position));
                return true;
            }
        });

        //医院感染选择事件
        cb_hosp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Choosing a hospital infection clears the no-infection box. INVISIBLE hides the
                // content but keeps its space in the layout.
                if (isChecked) {
                    cb_wgr.setChecked(false);
                    layout_content.setVisibility(View.VISIBLE);

                } else {
                    layout_content.setVisibility(View.INVISIBLE);
                }
            }
        });

        //社区感染选择事件
        cb_shequ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Follows the same rule as the hospital box: a community infection clears the
                    // no-infection box. Checking the no-infection box clears neither of the other
                    // two, so saveGrInfo gives that box precedence.
                    cb_wgr.setChecked(false);
                    layout_content_shequ.setVisibility(View.VISIBLE);
                } else {
                    layout_content_shequ.setVisibility(View.INVISIBLE);
                }

            }
        });
    }


    //切换标签
    private void setVisableTab(int position) {
        // Shows only the child at position and hides the rest. A position at or beyond the child
        // count hides every child.
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (position == i) {
                frameLayout.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                frameLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb1:
                //点击tab切换
                setVisableTab(0);
                break;
            case R.id.rb2:
                setVisableTab(1);
                break;
            case R.id.rb3:
                setVisableTab(2);
                break;
            // The add buttons pass 1 for hospital and 2 for community, the same codes that
            // showDeleteDialog uses.
            case R.id.ib_add_grbw:
                showDialog(1);
                break;

            case R.id.ib_add_grbw_shequ:
                showDialog(2);
                break;
        }
    }


    private void showDialog(final int infectType) {

        // The dialog is shown before its window content is replaced by dialog_list, and the view
        // lookups that follow search that layout.
        final AlertDialog dlg = new AlertDialog.Builder(this.getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_list);
        TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
        tv_info.setText("感染部位");
        ListView grbwList = (ListView) window.findViewById(R.id.listview);
        // Loaded from the dictionary table each time the dialog opens. The list is final so the
        // click handler can map a row position back to its entry.
        final List<SysDict> dialogDataList = getGrbwDictList();
        LqtDialogListAdapter<SysDict> adapter = new LqtDialogListAdapter<SysDict>(this.getActivity(), dialogDataList);
        grbwList.setAdapter(adapter);
        grbwList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {


                // The picked dictionary entry becomes a new level-one site node with its name as
                // text, its code as value and no pathogens yet. Nothing checks for an existing
                // node with the same code, so picking a site twice adds it twice.
                TreeNode grbwNode = new TreeNode(dialogDataList.get(position).getDictName(), dialogDataList.get(position).getDictCode());
                //如果为医院感染
                if (infectType == 1) {
                    // infectType 1 means hospital; any other value goes to the community tree.
                    hospLevelOneList.add(grbwNode);
                    hospTreeAdaper.refreshDataList(hospLevelOneList, grbwNode);
                } else {
                    shequLevelOneList.add(grbwNode);
                    shequTreeAdaper.refreshDataList(shequLevelOneList, grbwNode);

                }
                // One pick per opening: the dialog closes right after the node is added.
                dlg.cancel();
            }
        });

    }

    private List<SysDict> getGrbwDictList() {
        return dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.GRBW.getCode());
    }


    public PrGrInfo saveGrInfo() {

        // Returns null without saving when the view was never created, since the checkboxes and
        // trees would not exist.
        if (fragmentView == null) {
            return null;
        }
        Map<String, List<PrGrbw>> saveMap = new HashMap<String, List<PrGrbw>>();
        // No infection takes precedence over the other two boxes. It is saved as a single checked
        // PrGrbw under the NO code, and the trees are ignored even if the hospital or community
        // box is also checked.
        if (cb_wgr.isChecked()) {
            List<PrGrbw> list = new ArrayList<PrGrbw>();
            PrGrbw noInfoDetail = new PrGrbw(LqtEnum.INFECT_TYPE.NO.getCode(), patient.getBrid());
            noInfoDetail.setChecked(true);
            list.add(noInfoDetail);
            saveMap.put(LqtEnum.INFECT_TYPE.NO.getCode(), list);
        } else {
            // Each checked type is stored under its code, even with an empty tree. An unchecked
            // type is left out of the map, so its sites are not saved even if the tree still holds
            // them.
            if (cb_hosp.isChecked()) {
                saveMap.put(LqtEnum.INFECT_TYPE.HOSP.getCode(), treeToGrbw(hospLevelOneList, LqtEnum.INFECT_TYPE.HOSP.getCode()));
            }

            if (cb_shequ.isChecked()) {
                saveMap.put(LqtEnum.INFECT_TYPE.SHEQU.getCode(), treeToGrbw(shequLevelOneList, LqtEnum.INFECT_TYPE.SHEQU.getCode()));
            }
        }
        // A fresh PrGrInfo carries only brid and the map. It is written through savePrGrInfo and
        // also returned to the caller.
        PrGrInfo prGrInfo = new PrGrInfo();
        prGrInfo.setBrid(patient.getBrid());
        prGrInfo.setGrInfo(saveMap);

        dbManager.getPrGrInfoDao().savePrGrInfo(prGrInfo);
        System.out.println("prGrInfo:" + prGrInfo.getHospInfect());
        return prGrInfo;

    }


    //将tree转换为感染部位List
    private List<PrGrbw> treeToGrbw(List<TreeNode> levelOneList, String infectType) {
        // Builds one PrGrbw per level-one node, using the node's text and value as name and code
        // and a lastAt stamp from formatData(null, null). The node's children become BytInfo
        // pathogens, and each pathogen's children become drug maps through tree2map. This mirrors
        // grbw2Tree.
        List<PrGrbw> grbwList = new ArrayList<PrGrbw>();
        for (TreeNode grbwTree : levelOneList) {
            PrGrbw grbwDetail = new PrGrbw(infectType, patient.getBrid());
            grbwDetail.setInfectName(grbwTree.getText());
            grbwDetail.setInfectCode(grbwTree.getValue());
            grbwDetail.setLastAt(LqtCommonUtil.formatData(null, null));
            List<BytInfo> bytList = new ArrayList<BytInfo>();
            for (TreeNode bytTree : grbwTree.getChildren()) {
                BytInfo bytInfo = new BytInfo();
                bytInfo.setInfectPathoId(bytTree.getValue());
                bytInfo.setInfectPathoName(bytTree.getText());
                bytInfo.setKjywList(tree2map(bytTree.getChildren()));
                bytList.add(bytInfo);
            }
            grbwDetail.setBytList(bytList);
            grbwList.add(grbwDetail);
        }
        return grbwList;
    }


    private List<TreeNode> grbw2Tree(List<PrGrbw> grbwList) {
        // Builds the three-level tree from stored sites: a site node, pathogen nodes under it, and
        // drug nodes under each pathogen.
        List<TreeNode> treeList = new ArrayList<TreeNode>();
        // A null input list yields an empty tree.
        if (grbwList != null) {
            for (PrGrbw grbw : grbwList) {
                TreeNode levelone = new TreeNode(grbw.getInfectName(), grbw.getInfectCode());
                if (grbw.getBytList() != null) {
                    for (BytInfo bytInfo : grbw.getBytList()) {
                        // Each pathogen node receives the drug nodes from map2Tree, which has
                        // already set it as their parent. It is then linked to its site node in
                        // both directions.
                        TreeNode bytTree = new TreeNode(bytInfo.getInfectPathoName(), bytInfo.getInfectPathoId());
                        bytTree.add(map2Tree(bytTree, bytInfo.getKjywList()));
                        bytTree.setParent(levelone);
                        levelone.add(bytTree);
                    }
                    // The site is added only inside the bytList null check. A stored site with a
                    // null pathogen list is left out of the tree, but a site with an empty
                    // pathogen list is kept.
                    treeList.add(levelone);
                }

            }
        }
        return treeList;

    }


    /**
     * Each drug node becomes a map with drugId from the node value, drugName from ext1 and status
     * from ext2. These are the keys that map2Tree reads back.
     */
    private List<Map<String, String>> tree2map(List<TreeNode> kjywTreeList) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (TreeNode kjywTree : kjywTreeList) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("drugId", kjywTree.getValue());
            map.put("drugName", kjywTree.getExt1());
            map.put("status", kjywTree.getExt2());
            list.add(map);
        }
        return list;
    }


    /**
     * bytTree is the pathogen node and becomes the parent of every drug node built here. Null
     * or empty input gives an empty list.
     */
    private List<TreeNode> map2Tree(TreeNode bytTree, List<Map<String, String>> kjywMapList) {
        List<TreeNode> treeList;
        if (kjywMapList == null || kjywMapList.size() == 0) {
            treeList = new ArrayList<TreeNode>();
        } else {
            treeList = new ArrayList<TreeNode>();

            for (Map<String, String> map : kjywMapList) {
                // The shown title adds the status in brackets when there is one: drugName X with
                // status S gives X(S). ext1 and ext2 keep the bare X and S, so tree2map can
                // rebuild the map without the brackets.
                String title = map.get("drugName");
                if (map.get("status") != null) {
                    title += ("(" + map.get("status") + ")");
                }
                TreeNode kjywTree = new TreeNode(title, map.get("drugId"));
                kjywTree.setExt1(map.get("drugName"));
                kjywTree.setExt2(map.get("status"));
                kjywTree.setParent(bytTree);
                treeList.add(kjywTree);
            }
        }
        return treeList;

    }

    /**
     * @param infectType 1：医院感染 2：社区感染
     * @Description: 删除提示
     */
    private void showDeleteDialog(final int infectType, final TreeNode treeNode) {
        // Confirming dismisses the dialog and then removes the node through deleteTree. Cancelling
        // only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setMessage("是否删除本条记录");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteTree(infectType, treeNode);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    //删除节点
    private void deleteTree(int infectType, TreeNode treeNode) {

        // Stays null when a level-one site is deleted. Otherwise it becomes the node passed to
        // refreshDataList together with the list.
        TreeNode showNode = null;
        if (infectType == 1) {
            // Deleting a site removes it from the level-one list, and its pathogens and drugs go
            // with it. Deeper nodes are removed from their parent's children instead.
            if (treeNode.getLevel() == 1) {
                hospLevelOneList.remove(treeNode);
            } else {
                //非一级节点则在parent中移除
                Log.i(TAG, "before----" + treeNode.getParent().getChildren().size());
                treeNode.getParent().remove(treeNode);
                Log.i(TAG, "after----" + treeNode.getParent().getChildren().size());
                //如果没有孩子
                if (treeNode.getParent().isLeaf()) {
                    // After the removal, the parent is chosen if it has no children left;
                    // otherwise its first remaining child is chosen.
                    showNode = treeNode.getParent();
                } else {
                    showNode = treeNode.getParent().getChildren().get(0);
                }
            }
            hospTreeAdaper.refreshDataList(hospLevelOneList, showNode);

        } else {
            // Same steps as the hospital branch, applied to the community list and adapter.
            if (treeNode.getLevel() == 1) {
                shequLevelOneList.remove(treeNode);
            } else {
                //非一级节点则在parent中移除
                treeNode.getParent().remove(treeNode);
                //如果没有孩子
                if (treeNode.getParent().isLeaf()) {
                    showNode = treeNode.getParent();
                } else {
                    showNode = treeNode.getParent().getChildren().get(0);
                }
            }
            shequTreeAdaper.refreshDataList(shequLevelOneList, showNode);
        }


    }


}
