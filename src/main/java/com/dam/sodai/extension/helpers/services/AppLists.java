/*
 * Holds the app's shared in-memory data as public static lists, one per kind of model, so any
 * screen can read or fill them without passing them around. Each list starts empty when the class
 * loads and lives for the whole process. Nothing here clears, copies or guards them, so whoever
 * fills a list must clear it first and must not touch it from two threads at once.
 */
package com.dam.sodai.extension.helpers.services;

import com.dam.sodai.extension.models.DashboardModel;
import com.dam.sodai.extension.models.DistrictModel;
import com.dam.sodai.extension.models.DivisionModel;
import com.dam.sodai.extension.models.FaqModel;
import com.dam.sodai.extension.models.OrderModel;
import com.dam.sodai.extension.models.OrderedItemModel;
import com.dam.sodai.extension.models.ProductCategoryModel;
import com.dam.sodai.extension.models.ProductModel;
import com.dam.sodai.extension.models.ShopModel;
import com.dam.sodai.extension.models.SliderModel;
import com.dam.sodai.extension.models.SubdistrictModel;

import java.util.ArrayList;
import java.util.List;

public class AppLists {
    public static List<SliderModel> sliderModelList = new ArrayList<>();

    public static List<DivisionModel> divisionModelList = new ArrayList<>();

    public static List<DistrictModel> districtModelList = new ArrayList<>();

    public static List<SubdistrictModel> subdistrictModelList = new ArrayList<>();

    /**
     * Four separate ShopModel lists are kept below. They are independent objects, so adding to one
     * never changes another.
     */
    public static List<ShopModel> shopModelList = new ArrayList<>();

    public static List<ShopModel> shopModel = new ArrayList<>();

    public static List<ShopModel> searchedShopModel = new ArrayList<>();

    public static List<ShopModel> filteredShopModelList = new ArrayList<>();

    public static List<ProductModel> productModelList = new ArrayList<>();

    public static List<ProductModel> filterProductModelList = new ArrayList<>();

    public static List<ProductCategoryModel> productCategoryModelList = new ArrayList<>();

    public static List<ProductCategoryModel> allCategoryModelList = new ArrayList<>();

    public static List<OrderModel> orderModelList = new ArrayList<>();

    public static List<OrderedItemModel> orderedItemModelList = new ArrayList<>();

    public static List<FaqModel> faqModelList = new ArrayList<>();

    public static List<DashboardModel> dashboardModelList = new ArrayList<>();

    /**
     * Holds plain strings rather than models, and this class ties them to no other list.
     */
    public static List<String> categorySelection = new ArrayList<>();
}
