/*
 * Holds filter options as two two-level trees. cate lists BusinessCate entries with their CateTwo
 * subcategories, and area lists CityZone entries with their BusinessZone zones.
 */
package model;

import java.util.List;

public class ScreenItem {

    /**
     * cate : [{"id":309,"title":"酒店住宿","cate_two":[{"id":"334","title":"试试"},{"id":"345","title":"最右"}]},{"id":7,"title":"丽人","cate_two":[{"id":"307","title":""},{"id":"308","title":"中兴"}]},{"id":"8","title":"休闲娱乐","cate_two":[{"id":"348","title":"酒吧"},{"id":"349","title":"KTV"}]},{"id":"327","title":"爱车","cate_two":[]},{"id":"328","title":"医疗结婚","cate_two":[]},{"id":"329","title":"保健娱乐","cate_two":[]},{"id":"330","title":"损失","cate_two":[]},{"id":"358","title":"uioiouiuuui","cate_two":[]}]
     * area : [{"id":"1","name":"北京市","zone":[{"id":"7","name":"朝阳商圈"},{"id":"52","name":"天安门区"}]}]
     */

    public List<BusinessCate> cate;
    /**
     * The nesting goes city first, then zones, so a zone is reached only through its city.
     */
    public List<CityZone> area;


}
