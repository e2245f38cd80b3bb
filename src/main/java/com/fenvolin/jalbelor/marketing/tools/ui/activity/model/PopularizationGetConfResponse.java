/*
 * Holds the parsed home configuration: the banner list, one floating sphere, tips, recommend
 * cards, one recommended category, the category list and the recently used tools. Each part has a
 * getter and setter. The nested classes give the shapes of tips, recommend cards and categories.
 * Cards, categories and the recent list all hold HomeItem tools. Any part left out of the answer
 * stays null, so readers must check it before use.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.model;

import java.util.List;

/**
 * The advanced home page's configuration (popularization.getConf 2.0).
 */
public class PopularizationGetConfResponse {
    private List<Banner> banners;
    /**
     * A single object, null when the answer has no sphere.
     */
    private Sphere sphere;
    private List<Tips> tips;
    private List<RecommendCardList> recommendCardList;
    /**
     * Same shape as each categoryList entry, but only a single one.
     */
    private CategoryList recommendCategory;
    private List<CategoryList> categoryList;
    /**
     * Recently used tools, in the same HomeItem form as the cards' lists.
     */
    private List<HomeItem> latestUsedList;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public Sphere getSphere() {
        return sphere;
    }

    public void setSphere(Sphere sphere) {
        this.sphere = sphere;
    }

    public List<Tips> getTips() {
        return tips;
    }

    public void setTips(List<Tips> tips) {
        this.tips = tips;
    }

    public List<RecommendCardList> getRecommendCardList() {
        return recommendCardList;
    }

    public void setRecommendCardList(List<RecommendCardList> recommendCardList) {
        this.recommendCardList = recommendCardList;
    }

    public CategoryList getRecommendCategory() {
        return recommendCategory;
    }

    public void setRecommendCategory(CategoryList recommendCategory) {
        this.recommendCategory = recommendCategory;
    }

    public List<CategoryList> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryList> categoryList) {
        this.categoryList = categoryList;
    }

    public List<HomeItem> getLatestUsedList() {
        return latestUsedList;
    }

    public void setLatestUsedList(List<HomeItem> latestUsedList) {
        this.latestUsedList = latestUsedList;
    }

    /**
     * A broadcast tip.
     */
    public static class Tips {
        /**
         * Tip text and its link, both null until set.
         */
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A recommend card; the pager shows its first three items.
     */
    public static class RecommendCardList {
        private String title;
        /**
         * Link of the card as a whole, separate from its items' own urls.
         */
        private String jumpUrl;
        /**
         * Can hold more items than the pager shows; the extra items are kept here, not dropped.
         */
        private List<HomeItem> popularizationList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public List<HomeItem> getPopularizationList() {
            return popularizationList;
        }

        public void setPopularizationList(List<HomeItem> popularizationList) {
            this.popularizationList = popularizationList;
        }
    }

    /**
     * A category: its tab name and its section card's title and items.
     */
    public static class CategoryList {
        /**
         * tab names the tab and title heads the section card, so the two may differ.
         */
        private String tab;
        private String title;
        /**
         * Null when the category came without items.
         */
        private List<HomeItem> popularizationList;

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<HomeItem> getPopularizationList() {
            return popularizationList;
        }

        public void setPopularizationList(List<HomeItem> popularizationList) {
            this.popularizationList = popularizationList;
        }
    }
}
