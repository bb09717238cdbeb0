package model;

import java.util.List;

public class BusinessCate {
    /**
     * id : 8
     * title : 休闲娱乐
     * cate_two : [{"id":"348","title":"酒吧"},{"id":"349","title":"KTV"}]
     */
    public List<CateTwo> cate_two;
    /**
     * id is an int here, while CateTwo ids are strings.
     */
    public int id;
    public String title;

}
