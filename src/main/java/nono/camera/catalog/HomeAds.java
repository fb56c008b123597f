package nono.camera.catalog;

// thong tin quang ca
public final class HomeAds {
    // id cua trong co so du lieu sqlite
    public int adId = 0;

    // id cua tren server
    public int serverId = 0;

    // url cua hinh anh quang ca
    public String urlImage = "";

    // url cua hanh dong
    public String urlAction = "";

    // thu tu hien thi
    public int ordering = 0;

    /**
     * String fields default to empty rather than null, so an unset ad prints blanks, not "null".
     * Ids and ordering print 0 when unset.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Home Ads: \n");
        sb.append("  id: ").append(adId).append("\n");
        sb.append("  server id: ").append(serverId).append("\n");
        sb.append("  url image: ").append(urlImage).append("\n");
        sb.append("  url action: ").append(urlAction).append("\n");
        sb.append("  ordering: ").append(ordering).append("\n");
        return sb.toString();
    }
}
