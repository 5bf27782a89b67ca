/*
 * Checks the login-bonus, information, announcement, birthday and common-template facades through
 * the request lines the server receives, and that bad arguments are refused with the error code
 * each facade reports. Optional null values are expected to drop out of the query.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

/** Login bonuses, information, announcements, birthday and the common template. */
public class SakashoInformationTest extends ContentCalls {

    @Test
    public void loginBonusesListOneIncrementAndStatuses() throws Exception {
        // The first argument is passed straight through as page, even at 1700000000.
        sent("GET /v1/login_bonuses?page=1700000000&ipp=3", r -> SakashoLoginBonus.getLoginBonuses(1700000000, 3, r, r));
        // The true flag adds start=head; the false form on the next line sends only page and ipp.
        sent("GET /v1/login_bonuses/7?page=2&ipp=20&start=head", r -> SakashoLoginBonus.getLoginBonusRecord(7, true, 2, 20, r, r));
        sent("GET /v1/login_bonuses/7?page=2&ipp=20", r -> SakashoLoginBonus.getLoginBonusRecord(7, false, 2, 20, r, r));
        // The no-argument increment posts to the bare path and sent gives null for it, while the
        // id form joins 3 and 4 into the path.
        assertNull(sent("POST /v1/login_bonuses", r -> SakashoLoginBonus.incrementLoginCount(r, r)));
        sent("POST /v1/login_bonuses/3,4", r -> SakashoLoginBonus.incrementLoginCount(new int[] { 3, 4 }, r, r));
        sent("GET /v1/login_bonuses/1,2/status", r -> SakashoLoginBonus.getLoginBonusStatuses(new int[] { 1, 2 }, r, r));
    }

    @Test
    public void informationListOneAndByKeys() throws Exception {
        sent("GET /v2/information?page=2&ipp=10", r -> SakashoInformation.getInformation(2, 10, r, r));
        sent("GET /v2/information/5", r -> SakashoInformation.getInformationRecord(5, r, r));
        // Keys are form-encoded and comma-joined, so "news 1" and "x" become news+1,x.
        sent("GET /v2/information/key/news+1,x", r -> SakashoInformation.getInformationRecords(new String[] { "news 1", "x" }, r, r));
    }

    @Test
    public void announcementsAndTheirCategories() throws Exception {
        // true goes as mark_as_read=1 and false as 0; null language, country, category and cursor
        // are left out, and a given cursor follows per_page.
        sent("GET /v2/announcement?mark_as_read=1&lang=ja&country=JP&category_unique_key=event&per_page=20",
                r -> SakashoAnnouncement.getAnnouncements(true, "ja", "JP", "event", 20, null, r, r));
        sent("GET /v2/announcement?mark_as_read=0&per_page=5&cursor=c9",
                r -> SakashoAnnouncement.getAnnouncements(false, null, null, null, 5, "c9", r, r));
        // Category keys are joined with commas in the query, where "b c" appears as given.
        sent("GET /v2/announcement/categories?category_unique_keys=a,b c&lang=en",
                r -> SakashoAnnouncement.getAnnouncementCategories(new String[] { "a", "b c" }, "en", r, r));
    }

    @Test
    public void birthdayAgeZoneAndAgeMatching() throws Exception {
        // The echo carries the year and month back as given.
        JSONObject birthday = sent("POST /v1/birthday", r -> SakashoBirthday.setBirthday(2001, 12, r, r));
        assertEquals(2001, birthday.getInt("year"));
        assertEquals(12, birthday.getInt("month"));
        sent("GET /v1/birthday/age_zone", r -> SakashoBirthday.getAgeZone(r, r));
        sent("GET /v1/birthday/age_matching/3,7", r -> SakashoBirthday.judgeAgeMatching(new int[] { 3, 7 }, r, r));
    }

    @Test
    public void commonTemplateIsRendered() throws Exception {
        // The template key's slash is percent-encoded, keeping "terms/ja" one path segment.
        sent("GET /v1/template/terms%2Fja/rendered", r -> SakashoCommonTemplate.getCommonTemplate("terms/ja", r, r));
    }

    @Test
    public void badArgumentsAreRefusedWithTheHelpersCodes() throws Exception {
        // Month 13 and year 0 fall outside what setBirthday accepts; with the two null arrays,
        // these four all get invalid_argument.
        for (Call call : new Call[] {
                r -> SakashoBirthday.setBirthday(2001, 13, r, r),
                r -> SakashoBirthday.setBirthday(0, 1, r, r),
                r -> SakashoBirthday.judgeAgeMatching(null, r, r),
                r -> SakashoInformation.getInformationRecords(null, r, r) }) {
            assertEquals("invalid_argument", refused(call));
        }
        // These four, an empty id array, two null arrays and an empty key, get invalid_parameter
        // instead.
        for (Call call : new Call[] {
                r -> SakashoLoginBonus.getLoginBonusStatuses(new int[0], r, r),
                r -> SakashoLoginBonus.incrementLoginCount((int[]) null, r, r),
                r -> SakashoAnnouncement.getAnnouncementCategories(null, "ja", r, r),
                r -> SakashoCommonTemplate.getCommonTemplate("", r, r) }) {
            assertEquals("invalid_parameter", refused(call));
        }
    }
}
