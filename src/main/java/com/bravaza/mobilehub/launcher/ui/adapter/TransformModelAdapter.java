/*
 * Turns a list of BlockInfo entries into RecyclerView rows, each drawn with a layout and holder
 * class chosen by the entry's template id. getItemViewType returns that id. RecyclerView passes it
 * to onCreateViewHolder, which inflates a layout and wraps it in a holder, and later to
 * onBindViewHolder, which casts the holder back to that class and hands it data from the block,
 * usually its first ContentInfo. Both switches must agree for every id: ids 1 to 33 each have a
 * fixed layout and holder, and any other id gets the two-picture layout and holder of id 6.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderBigPic;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderFinancing;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderFourText;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderHot;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderImgPager;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderLogin;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderMenuOne;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderMenuTwo;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderMorePic;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderNotice;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderPic;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderPicGv;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderPicRcH;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderPicRcMore;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderService;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderSpeak;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderTab;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderThreePic;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderTwoPic;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderVideo;
import com.bravaza.mobilehub.launcher.ui.custom.TransformHolderZiChan;

import java.util.ArrayList;
import java.util.List;

/**
 * Several template ids share one holder class and one layout; for example, 6, 7 and 8 all become a
 * TransformHolderTwoPic over dispose_item_menu_two_pic. Where setData takes an id argument, the
 * row's own id is passed, and within this class that id is the only thing that differs between
 * such rows.
 */
@SuppressWarnings("unchecked")
public class TransformModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //用于填充数据 的 数据 集合
    private List<BlockInfo> mBlockInfos;

    /**
     * Keeps the given list reference without copying it, and getItemCount and every position
     * lookup read it live. A null list fails with a NullPointerException as soon as RecyclerView
     * asks for the count. Edits the caller makes to the list only show after a notify call on this
     * adapter.
     */
    public TransformModelAdapter(List<BlockInfo> mDatas) {
        this.mBlockInfos = mDatas;
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so neither onCreateViewHolder nor onBindViewHolder runs.
        return mBlockInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The template id is used directly as the RecyclerView view type, so rows with equal ids
        // share one pool of recycled holders, and a holder is only rebound to rows with the id it
        // was created for. Ids outside 1 to 33 are still distinct view types. For example, a block
        // with id 40 gets a TransformHolderTwoPic in onCreateViewHolder and then reaches the
        // default branch here.
        return mBlockInfos.get(position).getTemplateAutoId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the block at this position is read. getItemViewType(position) is called again
        // inside the cases and returns the same id as the switch key, so each setData that takes
        // an id receives the id that chose its holder class.
        BlockInfo blockInfo = mBlockInfos.get(position);
        // Each case casts to the exact class that onCreateViewHolder built for the same id. If one
        // switch changes the holder class for an id and the other does not, this cast throws
        // ClassCastException at bind time.
        switch (getItemViewType(position)) {
            case 1:
                // Id 1 is the only type bound to TransformHolderMenuOne; it passes the block name,
                // the id and the chosen ContentInfo in that order.
                TransformHolderMenuOne one =
                        ((TransformHolderMenuOne) holder);
                // Ids 1, 2, 3, 12, 13, 20 to 23 and 24 follow one pattern: only the first
                // ContentInfo of the block is used. When the content list is null or empty, a new
                // empty ContentInfo is passed instead, so the holder still gets the block name and
                // a non-null content object. The null check has to come first, because && stops at
                // the first false and so keeps isEmpty from running on null.
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    one.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            blockInfo.getContentInfo().get(0));
                }else{
                    one.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            new ContentInfo());
                }
                break;
            // Ids 2 and 3 share TransformHolderMenuTwo and the dispose_item_menu2 layout; their
            // binding differs only in the id passed in.
            case 2:
                TransformHolderMenuTwo two = (TransformHolderMenuTwo) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    two.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            blockInfo.getContentInfo().get(0));
                }else{
                    two.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            new ContentInfo());
                }
                break;
            case 3:
                TransformHolderMenuTwo three = (TransformHolderMenuTwo) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    three.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            blockInfo.getContentInfo().get(0));
                }else{
                    three.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            new ContentInfo());
                }
                break;
            case 4:
                TransformHolderVideo four = (TransformHolderVideo) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    // The video holder receives the data list of the first ContentInfo rather than
                    // the ContentInfo itself.
                    four.setData(blockInfo.getContentInfo().get(0).getDataInfo());
                }else{
                    // With no content, this branch hands the holder a new empty list instead of
                    // skipping the call.
                    four.setData(new ArrayList<>());
                }
                break;
            case 5:
                TransformHolderNotice five = (TransformHolderNotice) holder;
                // For ids 5, 9, 10, 11, 17, 18, 19, 25, 26, 30 and 31 there is no fallback: with a
                // null or empty content list, setData is not called at all during this bind.
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    five.setData(blockInfo.getContentInfo().get(0).getDataInfo());
                }
                break;
            // Ids 6, 7 and 8 hand over the whole BlockInfo with its id, so this method makes no
            // null or empty check on the content list for these ids.
            case 6:
                TransformHolderTwoPic six = (TransformHolderTwoPic) holder;
                six.setData(getItemViewType(position), blockInfo);
                break;
            case 7:
                TransformHolderTwoPic seven = (TransformHolderTwoPic) holder;
                seven.setData(getItemViewType(position), blockInfo);
                break;
            case 8:
                TransformHolderTwoPic eight = (TransformHolderTwoPic) holder;
                eight.setData(getItemViewType(position), blockInfo);
                break;
            // Ids 9 and 10 share TransformHolderPicGv over dispose_item_pic_gv and pass the id
            // together with the first content's data list.
            case 9:
                TransformHolderPicGv nine = (TransformHolderPicGv) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    nine.setData(getItemViewType(position),
                            blockInfo.getContentInfo().get(0).getDataInfo());
                }
                break;
            case 10:
                TransformHolderPicGv ten = (TransformHolderPicGv) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    ten.setData(getItemViewType(position),
                            blockInfo.getContentInfo().get(0).getDataInfo());
                }
                break;
            case 11:
                TransformHolderPic eleven = (TransformHolderPic) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    eleven.setData(blockInfo.getContentInfo().get(0).getDataInfo());
                }
                break;
            // Ids 12 and 13 pass the block name with the first ContentInfo, or an empty one, and
            // take no id; each has its own holder class and layout.
            case 12:
                TransformHolderFinancing twelve = (TransformHolderFinancing) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    twelve.setData(blockInfo.getBlockName(), blockInfo.getContentInfo().get(0));
                }else{
                    twelve.setData(blockInfo.getBlockName(), new ContentInfo());
                }
                break;
            case 13:
                TransformHolderHot thirteen = (TransformHolderHot) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    thirteen.setData(blockInfo.getBlockName(), blockInfo.getContentInfo().get(0));
                }else{
                    thirteen.setData(blockInfo.getBlockName(), new ContentInfo());
                }
                break;
            // Ids 14, 15 and 16 bind exactly like 6 to 8, but their holders wrap the
            // dispose_item_menu_two_pic2 layout instead of dispose_item_menu_two_pic.
            case 14:
                TransformHolderTwoPic fourteen = (TransformHolderTwoPic) holder;
                fourteen.setData(getItemViewType(position), blockInfo);
                break;
            case 15:
                TransformHolderTwoPic fifteen = (TransformHolderTwoPic) holder;
                fifteen.setData(getItemViewType(position), blockInfo);
                break;
            case 16:
                TransformHolderTwoPic sixteen = (TransformHolderTwoPic) holder;
                sixteen.setData(getItemViewType(position), blockInfo);
                break;
            case 17:
                // Ids 17 and 18 pass only the data list of the first ContentInfo to their holders.
                TransformHolderImgPager seventeen = (TransformHolderImgPager) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    seventeen.setData(blockInfo.getContentInfo().get(0).getDataInfo());
                }
                break;
            case 18:
                TransformHolderPicRcH eighteen = (TransformHolderPicRcH) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    eighteen.setData(blockInfo.getContentInfo().get(0).getDataInfo());
                }
                break;
            // Id 19 takes the first ContentInfo itself, while 17 and 18 take only its data list.
            case 19:
                TransformHolderBigPic nineteen = (TransformHolderBigPic) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    nineteen.setData(blockInfo.getContentInfo().get(0));
                }
                break;
            // Ids 20 to 23 all use TransformHolderThreePic over dispose_item_menu_three_pic2 and
            // differ only in the id passed to setData.
            case 20:
                TransformHolderThreePic twenty = (TransformHolderThreePic) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    twenty.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            blockInfo.getContentInfo().get(0));
                }else{
                    twenty.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            new ContentInfo());
                }
                break;
            case 21:
                TransformHolderThreePic twentyOne = (TransformHolderThreePic) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    twentyOne.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            blockInfo.getContentInfo().get(0));
                }else{
                    twentyOne.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            new ContentInfo());
                }
                break;
            case 22:
                TransformHolderThreePic twentyTwo = (TransformHolderThreePic) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    twentyTwo.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            blockInfo.getContentInfo().get(0));
                }else{
                    twentyTwo.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            new ContentInfo());
                }
                break;
            case 23:
                TransformHolderThreePic twentyThree = (TransformHolderThreePic) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    twentyThree.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            blockInfo.getContentInfo().get(0));
                }else{
                    twentyThree.setData(
                            blockInfo.getBlockName(),
                            getItemViewType(position),
                            new ContentInfo());
                }
                break;
            // Id 24 uses TransformHolderMorePic built from dispose_item_pic_rc_more. That is a
            // different holder class from the TransformHolderPicRcMore used for id 30.
            case 24:
                TransformHolderMorePic morePic = (TransformHolderMorePic) holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()){
                    morePic.setData(blockInfo.getBlockName(), blockInfo.getContentInfo().get(0));
                }else{
                    morePic.setData(blockInfo.getBlockName(), new ContentInfo());
                }
                break;
            // Ids 25, 26 and 31 hand the first ContentInfo to holders that take no block name and
            // no id.
            case 25:
                TransformHolderService service = (TransformHolderService)holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    service.setData(blockInfo.getContentInfo().get(0));
                }
                break;
            case 26:
                TransformHolderTab tab = (TransformHolderTab)holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    tab.setData(blockInfo.getContentInfo().get(0));
                }
                break;
            // Ids 27 to 29 make the same call in both branches, so the whole BlockInfo, its name
            // and the id reach TransformHolderFourText whether or not the block has content.
            case 27:
                TransformHolderFourText fourText = (TransformHolderFourText)holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    fourText.setData(blockInfo.getBlockName(),
                            getItemViewType(position),blockInfo);
                }else{
                    fourText.setData(blockInfo.getBlockName(),
                            getItemViewType(position),blockInfo);
                }
                break;
            case 28:
                TransformHolderFourText fourText1 = (TransformHolderFourText)holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    fourText1.setData(blockInfo.getBlockName(),
                            getItemViewType(position),blockInfo);
                }else{
                    fourText1.setData(blockInfo.getBlockName(),
                            getItemViewType(position),blockInfo);
                }
                break;
            case 29:
                TransformHolderFourText fourText2 = (TransformHolderFourText)holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    fourText2.setData(blockInfo.getBlockName(),
                            getItemViewType(position),blockInfo);
                }else{
                    fourText2.setData(blockInfo.getBlockName(),
                            getItemViewType(position),blockInfo);
                }
                break;
            // Id 30 pairs the block name with the first content's data list.
            case 30:
                TransformHolderPicRcMore more = (TransformHolderPicRcMore)holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    more.setData(blockInfo.getBlockName(),
                            blockInfo.getContentInfo().get(0).getDataInfo());
                }
                break;
            case 31:
                TransformHolderSpeak speak = (TransformHolderSpeak)holder;
                if(blockInfo.getContentInfo() != null &&!blockInfo.getContentInfo().isEmpty()) {
                    speak.setData(blockInfo.getContentInfo().get(0));
                }
                break;
            // Ids 32 and 33 bind with no arguments, so nothing from the block, not even its name,
            // reaches these holders.
            case 32:
                TransformHolderLogin login = (TransformHolderLogin)holder;
                login.setData();
                break;
            case 33:
                TransformHolderZiChan ziChan = (TransformHolderZiChan)holder;
                ziChan.setData();
                break;
            // This branch matches the default of onCreateViewHolder, which builds a
            // TransformHolderTwoPic, so the cast holds for any unlisted id. No data is bound for
            // such rows.
            default:
                TransformHolderTwoPic def = (TransformHolderTwoPic) holder;
                break;
        }
    }

    /**
     * Inflates with attachToRoot false, so the parent supplies layout parameters while
     * RecyclerView itself attaches the view when the row is laid out. Passing true would add the
     * view to the parent at once, and RecyclerView's own add would then fail because the view
     * already has a parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left unassigned here. Every case below, default included, assigns it before its break,
        // and the compiler checks this, so the returned holder is never null.
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_1, parent,
                        false);
                holder = new TransformHolderMenuOne(view);
                break;
            }
            // Ids 2 and 3 inflate the same layout into the same holder class, so any visual
            // difference between them can only come from the id handed to setData.
            case 2: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu2, parent,
                        false);
                holder = new TransformHolderMenuTwo(view);
                break;
            }
            case 3: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu2, parent,
                        false);
                holder = new TransformHolderMenuTwo(view);
                break;
            }
            case 4: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_video, parent,
                        false);
                holder = new TransformHolderVideo(view);
                break;
            }
            case 5: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_notice, parent,
                        false);
                holder = new TransformHolderNotice(view);
                break;
            }
            // Ids 6, 7 and 8 use dispose_item_menu_two_pic, the same layout the default branch
            // uses for unknown ids.
            case 6: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_two_pic, parent,
                        false);
                holder = new TransformHolderTwoPic(view);
                break;
            }
            case 7: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_two_pic, parent,
                        false);
                holder = new TransformHolderTwoPic(view);
                break;
            }
            case 8: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_two_pic, parent,
                        false);
                holder = new TransformHolderTwoPic(view);
                break;
            }
            // Ids 9 and 10 both use dispose_item_pic_gv.
            case 9: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_pic_gv, parent,
                        false);
                holder = new TransformHolderPicGv(view);
                break;
            }
            case 10: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_pic_gv, parent,
                        false);
                holder = new TransformHolderPicGv(view);
                break;
            }
            case 11: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_pic, parent,
                        false);
                holder = new TransformHolderPic(view);
                break;
            }
            // Ids 12 and 13 use separate layouts and holder classes even though onBindViewHolder
            // feeds both the same pair of name and ContentInfo.
            case 12: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_financing, parent,
                        false);
                holder = new TransformHolderFinancing(view);
                break;
            }
            case 13: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_hot, parent,
                        false);
                holder = new TransformHolderHot(view);
                break;
            }
            // Ids 14 to 16 reuse TransformHolderTwoPic with the dispose_item_menu_two_pic2 layout,
            // so that one holder class is constructed over two different two-picture layouts.
            case 14: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_two_pic2, parent,
                        false);
                holder = new TransformHolderTwoPic(view);
                break;
            }
            case 15: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_two_pic2, parent,
                        false);
                holder = new TransformHolderTwoPic(view);
                break;
            }
            case 16: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_two_pic2, parent,
                        false);
                holder = new TransformHolderTwoPic(view);
                break;
            }
            // Id 17 wraps dispose_item_viewpager in TransformHolderImgPager, and id 18 wraps
            // dispose_item_pic_rc_h in TransformHolderPicRcH; both are then bound only when the
            // block has content.
            case 17: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_viewpager, parent,
                        false);
                holder = new TransformHolderImgPager(view);
                break;
            }
            case 18: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_pic_rc_h, parent,
                        false);
                holder = new TransformHolderPicRcH(view);
                break;
            }
            case 19: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_big_pic, parent,
                        false);
                holder = new TransformHolderBigPic(view);
                break;
            }
            // Ids 20 to 23 all inflate dispose_item_menu_three_pic2.
            case 20: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_three_pic2, parent,
                        false);
                holder = new TransformHolderThreePic(view);
                break;
            }
            case 21: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_three_pic2, parent,
                        false);
                holder = new TransformHolderThreePic(view);
                break;
            }
            case 22: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_three_pic2, parent,
                        false);
                holder = new TransformHolderThreePic(view);
                break;
            }
            case 23: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_three_pic2, parent,
                        false);
                holder = new TransformHolderThreePic(view);
                break;
            }
            case 24: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_pic_rc_more,
                        parent,false);
                holder = new TransformHolderMorePic(view);
                break;
            }
            // Ids 25, 26 and 31 each have a separate layout and holder class, though all three are
            // bound with just the first ContentInfo.
            case 25: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_service,
                        parent,false);
                holder = new TransformHolderService(view);
                break;
            }
            case 26: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_tab,
                        parent,false);
                holder = new TransformHolderTab(view);
                break;
            }
            // Ids 27 to 29 all inflate dispose_item_four_text.
            case 27: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_four_text,
                        parent,false);
                holder = new TransformHolderFourText(view);
                break;
            }
            case 28: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_four_text,
                        parent,false);
                holder = new TransformHolderFourText(view);
                break;
            }
            case 29: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_four_text,
                        parent,false);
                holder = new TransformHolderFourText(view);
                break;
            }
            // Id 30 uses the dispose_item_30 layout with TransformHolderPicRcMore. The similarly
            // named dispose_item_pic_rc_more layout belongs to id 24 and TransformHolderMorePic.
            case 30: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_30,parent,false);
                holder = new TransformHolderPicRcMore(view);
                break;
            }
            case 31: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_speak,parent,false);
                holder = new TransformHolderSpeak(view);
                break;
            }
            // Ids 32 and 33 get their own layouts, and their holders are later bound through a
            // no-argument setData.
            case 32: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_login,parent,false);
                holder = new TransformHolderLogin(view);
                break;
            }
            case 33: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_zichan,parent,false);
                holder = new TransformHolderZiChan(view);
                break;
            }
            default: {
                //未知类型统一用类型6的布局来显示
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.dispose_item_menu_two_pic, parent,
                        false);
                // This holder class has to stay TransformHolderTwoPic, because the default branch
                // of onBindViewHolder casts to it.
                holder = new TransformHolderTwoPic(view);
                break;
            }
        }
        return holder;
    }
}
