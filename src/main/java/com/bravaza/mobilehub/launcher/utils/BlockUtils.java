/*
 * Turns a BlockInfo into the custom view for its template id, choosing the view class with a
 * switch on getTemplateAutoId. fillLayout builds the view, appends it to the given parent and
 * returns it. reLayout builds the same view but only borrows the parent's context and leaves
 * placement to the caller. Both return null for a null block or for an id outside 1 to 45, and
 * both switches list the same ids, so a new template needs a case in each.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.ui.custom.AdViewPagerLayout;
import com.bravaza.mobilehub.launcher.ui.custom.BalanceLayout;
import com.bravaza.mobilehub.launcher.ui.custom.BigPicLayout;
import com.bravaza.mobilehub.launcher.ui.custom.Block36Layout;
import com.bravaza.mobilehub.launcher.ui.custom.Block38Layout;
import com.bravaza.mobilehub.launcher.ui.custom.Block42Layout;
import com.bravaza.mobilehub.launcher.ui.custom.Block45Layout;
import com.bravaza.mobilehub.launcher.ui.custom.FnancingLayout;
import com.bravaza.mobilehub.launcher.ui.custom.FourTextLayout;
import com.bravaza.mobilehub.launcher.ui.custom.HotActivityLayout;
import com.bravaza.mobilehub.launcher.ui.custom.HotLayout;
import com.bravaza.mobilehub.launcher.ui.custom.ImgPagerLayout;
import com.bravaza.mobilehub.launcher.ui.custom.LoginBlockLayout;
import com.bravaza.mobilehub.launcher.ui.custom.LoginLayout;
import com.bravaza.mobilehub.launcher.ui.custom.MenuOneLayout;
import com.bravaza.mobilehub.launcher.ui.custom.MenuTwoLayout;
import com.bravaza.mobilehub.launcher.ui.custom.MenuWithTitleLayout;
import com.bravaza.mobilehub.launcher.ui.custom.MorePicLayout;
import com.bravaza.mobilehub.launcher.ui.custom.MouthIncomeLayout;
import com.bravaza.mobilehub.launcher.ui.custom.NewServiceLayout;
import com.bravaza.mobilehub.launcher.ui.custom.NewTabLayout;
import com.bravaza.mobilehub.launcher.ui.custom.NoticeLayout;
import com.bravaza.mobilehub.launcher.ui.custom.PicGvLayout;
import com.bravaza.mobilehub.launcher.ui.custom.PicLayout;
import com.bravaza.mobilehub.launcher.ui.custom.PicRcHLayout;
import com.bravaza.mobilehub.launcher.ui.custom.PicRcMoreLayout;
import com.bravaza.mobilehub.launcher.ui.custom.RecommendLayout;
import com.bravaza.mobilehub.launcher.ui.custom.ServiceLayout;
import com.bravaza.mobilehub.launcher.ui.custom.SpeakLayout;
import com.bravaza.mobilehub.launcher.ui.custom.TabLayout;
import com.bravaza.mobilehub.launcher.ui.custom.ThreePicLayout;
import com.bravaza.mobilehub.launcher.ui.custom.TwoPic2Layout;
import com.bravaza.mobilehub.launcher.ui.custom.TwoPicLayout;
import com.bravaza.mobilehub.launcher.ui.custom.VideoLayout;

/**
 * Has no fields, so one instance can serve any number of calls. Every view class returned here
 * must extend LinearLayout for these return statements to compile.
 */
public class BlockUtils {

    /**
     * The new child is already added to layout when it is returned, so callers must not add it
     * again. layout must be non-null whenever block is non-null, because each case reads its
     * context. Children are appended in call order, so calling this once per block in list order
     * keeps the blocks in that order inside the parent.
     */
    public LinearLayout fillLayout(LinearLayout layout, BlockInfo block) {
        if (block == null) return null;
        // The id is read from the block itself. An id of 0, a negative id or an id above 45 hits
        // the empty default and ends at the null return with nothing added.
        switch (block.getTemplateAutoId()) {
            case 1:
                MenuOneLayout menuOneLayout = new MenuOneLayout(layout.getContext());
                menuOneLayout.setData(block);
                layout.addView(menuOneLayout);
                return menuOneLayout;
            case 2:
                MenuTwoLayout menuTwoLayout = new MenuTwoLayout(layout.getContext());
                menuTwoLayout.setData(block);
                layout.addView(menuTwoLayout);
                return menuTwoLayout;
            case 3:
                MenuWithTitleLayout menuLayout = new MenuWithTitleLayout(layout.getContext());
                menuLayout.setData(block);
                layout.addView(menuLayout);
                return menuLayout;
            case 4:
                VideoLayout videoLayout = new VideoLayout(layout.getContext());
                videoLayout.setData(block);
                layout.addView(videoLayout);
                return videoLayout;
            case 5:
                NoticeLayout noticeLayout = new NoticeLayout(layout.getContext());
                noticeLayout.setData(block);
                layout.addView(noticeLayout);
                return noticeLayout;
            // Ids 6, 7 and 8 all build a TwoPicLayout with the same call and do not pass the id
            // separately. A block with id 7 and one with id 8 can only render differently through
            // what their BlockInfo holds.
            case 6:
                TwoPicLayout twoPicLayout = new TwoPicLayout(layout.getContext());
                twoPicLayout.setData(block);
                layout.addView(twoPicLayout);
                return twoPicLayout;
            case 7:
                TwoPicLayout twoPicLayout2 = new TwoPicLayout(layout.getContext());
                twoPicLayout2.setData(block);
                layout.addView(twoPicLayout2);
                return twoPicLayout2;
            case 8:
                TwoPicLayout twoPicGvLayout = new TwoPicLayout(layout.getContext());
                twoPicGvLayout.setData(block);
                layout.addView(twoPicGvLayout);
                return twoPicGvLayout;
            // Ids 9 and 10 share PicGvLayout in the same way, and the view sees only the block.
            case 9:
                PicGvLayout picGvLayout = new PicGvLayout(layout.getContext());
                picGvLayout.setData(block);
                layout.addView(picGvLayout);
                return picGvLayout;
            case 10:
                PicGvLayout picGvLayout2 = new PicGvLayout(layout.getContext());
                picGvLayout2.setData(block);
                layout.addView(picGvLayout2);
                return picGvLayout2;
            case 11:
                PicLayout picLayout = new PicLayout(layout.getContext());
                picLayout.setData(block);
                layout.addView(picLayout);
                return picLayout;
            case 12:
                FnancingLayout fnancingLayout = new FnancingLayout(layout.getContext());
                fnancingLayout.setData(block);
                layout.addView(fnancingLayout);
                return fnancingLayout;
            case 13:
                HotLayout hotLayout = new HotLayout(layout.getContext());
                hotLayout.setData(block);
                layout.addView(hotLayout);
                return hotLayout;
            // Ids 14, 15 and 16 all map to TwoPic2Layout. Each case makes its own instance, so the
            // three are interchangeable here.
            case 14:
                TwoPic2Layout twoPic2Layout = new TwoPic2Layout(layout.getContext());
                twoPic2Layout.setData(block);
                layout.addView(twoPic2Layout);
                return twoPic2Layout;
            case 15:
                TwoPic2Layout twoPic2Layout2 = new TwoPic2Layout(layout.getContext());
                twoPic2Layout2.setData(block);
                layout.addView(twoPic2Layout2);
                return twoPic2Layout2;
            case 16:
                TwoPic2Layout twoPic2Layout3 = new TwoPic2Layout(layout.getContext());
                twoPic2Layout3.setData(block);
                layout.addView(twoPic2Layout3);
                return twoPic2Layout3;
            case 17:
                ImgPagerLayout imgPagerLayout = new ImgPagerLayout(layout.getContext());
                imgPagerLayout.setData(block);
                layout.addView(imgPagerLayout);
                return imgPagerLayout;
            case 18:
                PicRcHLayout picRcHLayout = new PicRcHLayout(layout.getContext());
                picRcHLayout.setData(block);
                layout.addView(picRcHLayout);
                return picRcHLayout;
            case 19:
                BigPicLayout bigPicLayout = new BigPicLayout(layout.getContext());
                bigPicLayout.setData(block);
                layout.addView(bigPicLayout);
                return bigPicLayout;
            // Ids 20 to 23 fall through to one ThreePicLayout case. A block with id 21 and one
            // with id 23 take exactly the same path.
            case 20:
            case 21:
            case 22:
            case 23:
                ThreePicLayout threePicLayout = new ThreePicLayout(layout.getContext());
                threePicLayout.setData(block);
                layout.addView(threePicLayout);
                return threePicLayout;
            case 24:
                MorePicLayout morePicLayout = new MorePicLayout(layout.getContext());
                morePicLayout.setData(block);
                layout.addView(morePicLayout);
                return morePicLayout;
            case 25:
                ServiceLayout serviceLayout = new ServiceLayout(layout.getContext());
                serviceLayout.setData(block);
                layout.addView(serviceLayout);
                return serviceLayout;
            case 26:
                TabLayout tabLayout = new TabLayout(layout.getContext());
                tabLayout.setData(block);
                layout.addView(tabLayout);
                return tabLayout;
            // Ids 27, 28 and 29 fall through to FourTextLayout, like the grouped ids above.
            case 27:
            case 28:
            case 29:
                FourTextLayout fourTextLayout = new FourTextLayout(layout.getContext());
                fourTextLayout.setData(block);
                layout.addView(fourTextLayout);
                return fourTextLayout;
            case 30:
                PicRcMoreLayout picRcMoreLayout = new PicRcMoreLayout(layout.getContext());
                picRcMoreLayout.setData(block);
                layout.addView(picRcMoreLayout);
                return picRcMoreLayout;
            case 31:
                SpeakLayout speakLayout = new SpeakLayout(layout.getContext());
                speakLayout.setData(block);
                layout.addView(speakLayout);
                return speakLayout;

            // The login view is filled by setData() with no arguments, so this case uses the block
            // only for its id and ignores its contents. Id 41 works the same way.
            case 32:
                LoginLayout loginLayout = new LoginLayout(layout.getContext());
                loginLayout.setData();
                layout.addView(loginLayout);
                return loginLayout;
            // Unlike every other matched case, id 33 returns a fresh LinearLayout that is never
            // added to layout. The caller gets a non-null view, but the parent gains no child.
            case 33:
                return new LinearLayout(layout.getContext());
            case 34:
                NewServiceLayout newServiceLayout = new NewServiceLayout(layout.getContext());
                newServiceLayout.setData(block);
                layout.addView(newServiceLayout);
                return newServiceLayout;
            // Only id 35 sets layout params in this method: full parent width and height from
            // content. setMargins takes pixels, not dp, so the -38 overlap has a fixed pixel size,
            // and its physical size shrinks as screen density rises.
            case 35:
                AdViewPagerLayout adViewPagerLayout = new AdViewPagerLayout(layout.getContext());
                adViewPagerLayout.setData(block);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // negative top margin pulls the pager up over the block above it
                params.setMargins(0, -38, 0, 0);
                adViewPagerLayout.setLayoutParams(params);
                layout.addView(adViewPagerLayout);
                return adViewPagerLayout;
            case 36:
                Block36Layout block36Layout = new Block36Layout(layout.getContext());
                block36Layout.setData(block);
                layout.addView(block36Layout);
                return block36Layout;
            case 37:
                NewTabLayout newTabLayout = new NewTabLayout(layout.getContext());
                newTabLayout.setData(block);
                layout.addView(newTabLayout);
                return newTabLayout;
            // Block38Layout receives the block through setBlock instead of setData, so a new
            // template copied from this case must use the matching setter.
            case 38:
                Block38Layout block38Layout = new Block38Layout(layout.getContext());
                block38Layout.setBlock(block);
                layout.addView(block38Layout);
                return block38Layout;
            case 39:
                RecommendLayout recommendLayout = new RecommendLayout(layout.getContext());
                recommendLayout.setData(block);
                layout.addView(recommendLayout);
                return recommendLayout;
            case 40:
                HotActivityLayout hotActivityLayout = new HotActivityLayout(layout.getContext());
                hotActivityLayout.setData(block);
                layout.addView(hotActivityLayout);
                return hotActivityLayout;
            case 41:
                LoginBlockLayout loginBlockLayout = new LoginBlockLayout(layout.getContext());
                loginBlockLayout.setData();
                layout.addView(loginBlockLayout);
                return loginBlockLayout;
            case 42:
                Block42Layout block42Layout = new Block42Layout(layout.getContext());
                block42Layout.setData(block);
                layout.addView(block42Layout);
                return block42Layout;
            // Ids 43 and 44 build their views without any call that passes the block, so only the
            // block's id affects what is shown. Anything they display must come from the view
            // itself.
            case 43:
                BalanceLayout balanceLayout = new BalanceLayout(layout.getContext());
                layout.addView(balanceLayout);
                return balanceLayout;
            case 44:
                MouthIncomeLayout mouthIncomeLayout = new MouthIncomeLayout(layout.getContext());
                layout.addView(mouthIncomeLayout);
                return mouthIncomeLayout;
            case 45:
                Block45Layout block45Layout = new Block45Layout(layout.getContext());
                block45Layout.setData(block);
                layout.addView(block45Layout);
                return block45Layout;
            // Unmatched ids leave the switch here and reach the null return below. layout is left
            // unchanged.
            default:
        }
        return null;
    }

    /**
     * Uses the same id-to-class mapping as fillLayout, but the view is returned unattached. layout
     * serves only as the source of the context, so it may be any ViewGroup, and the caller decides
     * where the view goes. The returned view has no parent, so it can be added to exactly one
     * container.
     */
    public LinearLayout reLayout(ViewGroup layout, BlockInfo block) {
        if (block == null) return null;
        // Keep this switch in step with fillLayout. An id present in one and missing from the
        // other gives a view from one method and null from the other for the same block.
        switch (block.getTemplateAutoId()) {
            case 1:
                MenuOneLayout menuOneLayout = new MenuOneLayout(layout.getContext());
                menuOneLayout.setData(block);
                return menuOneLayout;
            case 2:
                MenuTwoLayout menuTwoLayout = new MenuTwoLayout(layout.getContext());
                menuTwoLayout.setData(block);
                return menuTwoLayout;
            case 3:
                MenuWithTitleLayout menuLayout = new MenuWithTitleLayout(layout.getContext());
                menuLayout.setData(block);
                return menuLayout;
            case 4:
                VideoLayout videoLayout = new VideoLayout(layout.getContext());
                videoLayout.setData(block);
                return videoLayout;
            case 5:
                NoticeLayout noticeLayout = new NoticeLayout(layout.getContext());
                noticeLayout.setData(block);
                return noticeLayout;
            // Ids 6 to 8 again share TwoPicLayout, as in fillLayout, and each call builds a new
            // instance.
            case 6:
                TwoPicLayout twoPicLayout = new TwoPicLayout(layout.getContext());
                twoPicLayout.setData(block);
                return twoPicLayout;
            case 7:
                TwoPicLayout twoPicLayout2 = new TwoPicLayout(layout.getContext());
                twoPicLayout2.setData(block);
                return twoPicLayout2;
            case 8:
                TwoPicLayout twoPicGvLayout = new TwoPicLayout(layout.getContext());
                twoPicGvLayout.setData(block);
                return twoPicGvLayout;
            case 9:
                PicGvLayout picGvLayout = new PicGvLayout(layout.getContext());
                picGvLayout.setData(block);
                return picGvLayout;
            case 10:
                PicGvLayout picGvLayout2 = new PicGvLayout(layout.getContext());
                picGvLayout2.setData(block);
                return picGvLayout2;
            case 11:
                PicLayout picLayout = new PicLayout(layout.getContext());
                picLayout.setData(block);
                return picLayout;
            case 12:
                FnancingLayout fnancingLayout = new FnancingLayout(layout.getContext());
                fnancingLayout.setData(block);
                return fnancingLayout;
            case 13:
                HotLayout hotLayout = new HotLayout(layout.getContext());
                hotLayout.setData(block);
                return hotLayout;
            case 14:
                TwoPic2Layout twoPic2Layout = new TwoPic2Layout(layout.getContext());
                twoPic2Layout.setData(block);
                return twoPic2Layout;
            case 15:
                TwoPic2Layout twoPic2Layout2 = new TwoPic2Layout(layout.getContext());
                twoPic2Layout2.setData(block);
                return twoPic2Layout2;
            case 16:
                TwoPic2Layout twoPic2Layout3 = new TwoPic2Layout(layout.getContext());
                twoPic2Layout3.setData(block);
                return twoPic2Layout3;
            case 17:
                ImgPagerLayout imgPagerLayout = new ImgPagerLayout(layout.getContext());
                imgPagerLayout.setData(block);
                return imgPagerLayout;
            case 18:
                PicRcHLayout picRcHLayout = new PicRcHLayout(layout.getContext());
                picRcHLayout.setData(block);
                return picRcHLayout;
            case 19:
                BigPicLayout bigPicLayout = new BigPicLayout(layout.getContext());
                bigPicLayout.setData(block);
                return bigPicLayout;
            // Ids 20 to 23 fall through to ThreePicLayout, matching fillLayout.
            case 20:
            case 21:
            case 22:
            case 23:
                ThreePicLayout threePicLayout = new ThreePicLayout(layout.getContext());
                threePicLayout.setData(block);
                return threePicLayout;
            case 24:
                MorePicLayout morePicLayout = new MorePicLayout(layout.getContext());
                morePicLayout.setData(block);
                return morePicLayout;
            case 25:
                ServiceLayout serviceLayout = new ServiceLayout(layout.getContext());
                serviceLayout.setData(block);
                return serviceLayout;
            case 26:
                TabLayout tabLayout = new TabLayout(layout.getContext());
                tabLayout.setData(block);
                return tabLayout;
            case 27:
            case 28:
            case 29:
                FourTextLayout fourTextLayout = new FourTextLayout(layout.getContext());
                fourTextLayout.setData(block);
                return fourTextLayout;
            case 30:
                PicRcMoreLayout picRcMoreLayout = new PicRcMoreLayout(layout.getContext());
                picRcMoreLayout.setData(block);
                return picRcMoreLayout;
            case 31:
                SpeakLayout speakLayout = new SpeakLayout(layout.getContext());
                speakLayout.setData(block);
                return speakLayout;

            // As in fillLayout, the login view ignores the block's contents and is filled by the
            // no-argument setData().
            case 32:
                LoginLayout loginLayout = new LoginLayout(layout.getContext());
                loginLayout.setData();
                return loginLayout;
            // As in fillLayout, id 33 gets a fresh empty layout with nothing in it.
            case 33:
                return new LinearLayout(layout.getContext());
            case 34:

                NewServiceLayout newServiceLayout = new NewServiceLayout(layout.getContext());
                newServiceLayout.setData(block);
                return newServiceLayout;
            // Unlike fillLayout, id 35 gets no layout params and no negative top margin here. Its
            // size and position come from whatever the container applies when the caller adds it.
            case 35:
                AdViewPagerLayout adViewPagerLayout = new AdViewPagerLayout(layout.getContext());
                adViewPagerLayout.setData(block);
                return adViewPagerLayout;
            case 36:
                Block36Layout block36Layout = new Block36Layout(layout.getContext());
                block36Layout.setData(block);
                return block36Layout;
            case 37:
                NewTabLayout newTabLayout = new NewTabLayout(layout.getContext());
                newTabLayout.setData(block);
                return newTabLayout;
            // Block38Layout again takes the block through setBlock, matching fillLayout.
            case 38:
                Block38Layout block38Layout = new Block38Layout(layout.getContext());
                block38Layout.setBlock(block);
                return block38Layout;
            case 39:
                RecommendLayout recommendLayout = new RecommendLayout(layout.getContext());
                recommendLayout.setData(block);
                return recommendLayout;
            case 40:
                HotActivityLayout hotActivityLayout = new HotActivityLayout(layout.getContext());
                hotActivityLayout.setData(block);
                return hotActivityLayout;
            case 41:
                LoginBlockLayout loginBlockLayout = new LoginBlockLayout(layout.getContext());
                loginBlockLayout.setData();
                return loginBlockLayout;
            case 42:
                Block42Layout block42Layout = new Block42Layout(layout.getContext());
                block42Layout.setData(block);
                return block42Layout;
            // Ids 43 and 44 return their views straight from the constructor with no data call, as
            // in fillLayout.
            case 43:
                return new BalanceLayout(layout.getContext());
            case 44:
                return new MouthIncomeLayout(layout.getContext());
            case 45:
                Block45Layout block45Layout = new Block45Layout(layout.getContext());
                block45Layout.setData(block);
                return block45Layout;
            // Unmatched ids break out here, and the method returns null without creating any view.
            default:
        }
        return null;
    }

}
