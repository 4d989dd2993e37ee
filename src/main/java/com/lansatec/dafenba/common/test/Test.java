/*
 * Builds a UserTrendResponse entirely in memory, without any request: a successful Result with an
 * empty message, a Pager on page 1 of 5, and four Trend entries added in order. Each entry gets
 * text, a source name that may be empty, a picture address with its width and height, and a type.
 * tgtId is never set, so it stays 0. Each block builds its own Trend in a separate scope, so the
 * name p can be reused.
 */
package com.lansatec.dafenba.common.test;

import com.lansatec.dafenba.common.bean.http.Trend;
import com.lansatec.dafenba.common.bean.http.response.UserTrendResponse;
import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.vo.Result;

import java.util.ArrayList;

public class Test {

    public static UserTrendResponse UserTrend(){
        UserTrendResponse res = new UserTrendResponse();

        // result
        Result result = new Result();
        // Only success and msg are set; the other Result fields keep Java defaults.
        result.success = true;
        result.msg = "";
        res.result = result;

        // page
        Pager pager = new Pager();
        // Only pageCount and pageNumber are set, so the first of five pages is shown.
        pager.pageCount = 5;
        pager.pageNumber = 1;
        res.pager = pager;

        // trend
        ArrayList<Trend> trend = new ArrayList<Trend>();

        {
            Trend p = new Trend();
            // The clock is read separately for each entry, so the four stamps can differ by a few
            // milliseconds, and later entries are never older.
            p.createTime = System.currentTimeMillis();
            p.content = "对Sally的照片进行了打分";
            p.srcName = "Sally";
            p.pic = "http://h.hiphotos.baidu.com/image/pic/item/8644ebf81a4c510f46137c526359252dd52aa5a7.jpg";
            p.picW = 452;
            p.picH = 678;
            p.type = 19;
            trend.add(p);
        }

        {
            Trend p = new Trend();
            p.createTime = System.currentTimeMillis();
            p.content = "上传了1张照片到求打分";
            // Entries without a source get an empty srcName, not null.
            p.srcName = "";
            p.pic = "http://www.zdsee.com/bbs/attachment/Mon_0603/30_10108_9bdfeda4198c735.jpg";
            p.picW = 947;
            p.picH = 237;
            p.type = 23;
            trend.add(p);
        }

        {
            Trend p = new Trend();
            p.createTime = System.currentTimeMillis();
            p.content = "上传了1张照片到晒搭配";
            p.srcName = "";
            p.pic = "http://b.hiphotos.baidu.com/image/pic/item/d8f9d72a6059252d0d9b5d5b379b033b5ab5b9e5.jpg";
            p.picW = 452;
            p.picH = 678;
            p.type = 27;
            trend.add(p);
        }

        {
            Trend p = new Trend();
            p.createTime = System.currentTimeMillis();
            p.content = "对帅帅的照片进行了分析";
            p.srcName = "帅帅";
            p.pic = "http://g.hiphotos.baidu.com/image/pic/item/e1fe9925bc315c601a0f34a48eb1cb13485477e6.jpg";
            p.picW = 452;
            p.picH = 678;
            p.type = 28;
            trend.add(p);
        }
        res.trend = trend;

        return res;
    }
}
