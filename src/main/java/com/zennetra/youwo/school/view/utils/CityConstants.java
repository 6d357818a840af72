package com.zennetra.youwo.school.view.utils;

/**
 * The cities a residence can be set to: name, id (the Baidu city code, as the location service
 * reports it) and pinyin; the list index is sorted and grouped by the pinyin's first letter.
 */
public class CityConstants {

	public static final String[][] city = {
			{"北京", "131", "beijing"},
			{"成都", "75", "chengdu"},
			{"重庆", "132", "chongqing"},
			{"长沙", "158", "changsha"},
			{"长春", "53", "changchun"},
			{"大连", "167", "dalian"},
			{"福州", "300", "fuzhou"},
			{"广州", "257", "guangzhou"},
			{"贵阳", "146", "guiyang"},
			{"杭州", "179", "hangzhou"},
			{"合肥", "127", "hefei"},
			{"哈尔滨", "48", "haerbin"},
			{"海口", "125", "haikou"},
			{"济南", "288", "jinan"},
			{"昆明", "104", "kunming"},
			{"兰州", "36", "lanzhou"},
			{"南京", "315", "nanjing"},
			{"南昌", "163", "nanchang"},
			{"南宁", "261", "nanning"},
			{"宁波", "180", "ningbo"},
			{"青岛", "236", "qingdao"},
			{"上海", "289", "shanghai"},
			{"深圳", "340", "shenzhen"},
			{"沈阳", "58", "shenyang"},
			{"苏州", "224", "suzhou"},
			{"石家庄", "150", "shijiazhuang"},
			{"天津", "332", "tianjin"},
			{"太原", "176", "taiyuan"},
			{"武汉", "218", "wuhan"},
			{"西安", "233", "xian"},
			{"厦门", "194", "xiamen"},
			{"郑州", "268", "zhengzhou"}};
}
