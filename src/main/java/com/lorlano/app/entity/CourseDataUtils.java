/*
 * Builds a fixed, in-memory list of eight CourseBean entries with ids 1 to 8, and a new list is
 * made on every call. Each entry has a title, a status label, a link and a category key. Entry 1
 * repeats its title as its key, while the others use the keys hardware, edu or sports, and two
 * entries share one link.
 */
package com.lorlano.app.entity;

import java.util.ArrayList;
import java.util.List;

public class CourseDataUtils {
    public static List<CourseBean> getCategoryBeans() {
        List<CourseBean> courses = new ArrayList<>();
        courses.add(new CourseBean(1, "全部","抢购结束","https://blog.csdn.net/author_one/article/details/77988701","全部"));
        courses.add(new CourseBean(2, "Android","抢购中","https://blog.csdn.net/author_two/article/details/78789831","hardware"));
        courses.add(new CourseBean(3, "Java","即将开始","https://blog.csdn.net/author_three/article/details/73835377","hardware"));
        courses.add(new CourseBean(4, "C#","即将开始","https://blog.csdn.net/author_four/article/details/78385540","hardware"));
        courses.add(new CourseBean(5, "C++","即将开始","https://blog.csdn.net/author_five/article/details/8010869/","edu"));
        courses.add(new CourseBean(6, "HTML5","即将开始","https://mp.weixin.qq.com/s/KGbniQgvoU9CNk9V19VpoQ","edu"));
        courses.add(new CourseBean(7, "Python","即将开始","https://blog.csdn.net/author_four/article/details/78385540","sports"));
        courses.add(new CourseBean(8, "JavaScript","即将开始","http://www.it1352.com/93677.html","edu"));
        return courses;
    }
}
