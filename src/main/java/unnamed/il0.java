package unnamed;

/**
 * {@link hl0} のインスタンスからクロノロジーとミリ秒値を取り出すコンバーター。
 */
public final class il0 extends e
        implements h40 {

    /**
     * 唯一のシングルトンインスタンス。
     */
    public static final il0 a = new il0();

    /**
     * このオブジェクトのクロノロジーを抽出する。
     *
     * @param object このオブジェクト
     */
    @Override
    public final le a(Object object) {
        // The cast throws ClassCastException for any object that is not an hl0, the only class b()
        // reports; pn.a receives the object's own chronology.
        return pn.a(((hl0) object).getChronology());
    }

    /**
     * 扱えるクラスを取得する。
     *
     * @return {@link hl0} にマッチするクラス
     */
    @Override
    public final Class<?> b() {
        return hl0.class;
    }

    /**
     * このオブジェクトからミリ秒値を抽出する。
     *
     * @param object このオブジェクト。
     * @param chrono クロノロジー。
     * @return ミリ秒単位の long
     */
    @Override
    public final long c(Object object, le chrono) {
        return ((hl0) object).l();
    }

}
