/*
 * Lists the collage layouts in one static array, each entry pairing a layout class with its cell
 * count and icon drawable. Entries are grouped by cell count from one to nine, so layouts with the
 * same count sit next to each other. Because ShapeEntry stores a Class<?>, the compiler does not
 * check that an entry names a CollageLayout.
 */
package nono.camera.collage;

import snap.foto.editor.doggy.face.collage.R;

public final class ShapeRegistry {

    /**
     * The array holds 38 entries: six each for one to four cells, four each for five and six, and
     * two each for seven to nine. Each icon name's next-to-last number equals the entry's
     * cellCount. For the layouts defined here, cellCount also equals the length of the cells array
     * their constructor creates; GridThirds and GridMixed, for example, both allocate nine. Keep
     * these in step when adding a layout, since the count is stored separately and not read from
     * the class.
     */
    public static ShapeEntry[] SHAPES = {
            new ShapeEntry(RectShape.class, 1, R.drawable.ic_collage_1_1_1_1),
            new ShapeEntry(CircleShape.class, 1, R.drawable.ic_collage_1_1_1_2),
            new ShapeEntry(RightTriangleShape.class, 1, R.drawable.ic_collage_1_1_1_3),
            new ShapeEntry(TriangleShape.class, 1, R.drawable.ic_collage_1_1_1_4),
            new ShapeEntry(ArrowShape.class, 1, R.drawable.ic_collage_1_1_1_5),
            new ShapeEntry(HexagonShape.class, 1, R.drawable.ic_collage_1_1_1_6),
            new ShapeEntry(SplitVerticalShape.class, 2, R.drawable.ic_collage_1_1_2_1),
            new ShapeEntry(SplitHorizontalShape.class, 2, R.drawable.ic_collage_1_1_2_2),
            new ShapeEntry(PaneIconHorizontalThirdLeft.class, 2, R.drawable.ic_collage_1_1_2_3),
            new ShapeEntry(PaneIconHorizontalTwoThirdsLeft.class, 2, R.drawable.ic_collage_1_1_2_4),
            new ShapeEntry(PaneIconVerticalThirdTop.class, 2, R.drawable.ic_collage_1_1_2_5),
            new ShapeEntry(PaneIconVerticalTwoThirdsTop.class, 2, R.drawable.ic_collage_1_1_2_6),
            new ShapeEntry(PaneIconThreeColumns.class, 3, R.drawable.ic_collage_1_1_3_1),
            new ShapeEntry(PaneIconThreeRows.class, 3, R.drawable.ic_collage_1_1_3_2),
            new ShapeEntry(PaneIconThreeHalves.class, 3, R.drawable.ic_collage_1_1_3_3),
            new ShapeEntry(PaneIconTopSplitBottomFull.class, 3, R.drawable.ic_collage_1_1_3_4),
            new ShapeEntry(PaneIconThreeQuadrantsRightBottom.class, 3, R.drawable.ic_collage_1_1_3_5),
            new ShapeEntry(PaneIconThreeQuadrantsLeftBottom.class, 3, R.drawable.ic_collage_1_1_3_6),
            new ShapeEntry(PaneIconFourQuadrants.class, 4, R.drawable.ic_collage_1_1_4_1),
            new ShapeEntry(PaneIconFourTriangles.class, 4, R.drawable.ic_collage_1_1_4_2),
            new ShapeEntry(HorizontalCollage.class, 4, R.drawable.ic_collage_1_1_4_3),
            new ShapeEntry(VerticalCollage.class, 4, R.drawable.ic_collage_1_1_4_4),
            new ShapeEntry(TopHeavyLayout.class, 4, R.drawable.ic_collage_1_1_4_5),
            new ShapeEntry(SplitLayout.class, 4, R.drawable.ic_collage_1_1_4_6),
            new ShapeEntry(FiveCellLayout.class, 5, R.drawable.ic_collage_1_1_5_1),
            new ShapeEntry(FiveBlockLayoutA.class, 5, R.drawable.ic_collage_1_1_5_2),
            new ShapeEntry(FiveBlockLayoutB.class, 5, R.drawable.ic_collage_1_1_5_3),
            new ShapeEntry(FiveBlockLayoutC.class, 5, R.drawable.ic_collage_1_1_5_4),
            new ShapeEntry(SixBlockLayoutA.class, 6, R.drawable.ic_collage_1_1_6_1),
            new ShapeEntry(SixBlockLayoutB.class, 6, R.drawable.ic_collage_1_1_6_2),
            new ShapeEntry(SixBlockLayoutC.class, 6, R.drawable.ic_collage_1_1_6_3),
            new ShapeEntry(SixPieceMosaic.class, 6, R.drawable.ic_collage_1_1_6_4),
            new ShapeEntry(SevenPieceMosaicA.class, 7, R.drawable.ic_collage_1_1_7_1),
            new ShapeEntry(SevenPieceMosaicB.class, 7, R.drawable.ic_collage_1_1_7_2),
            new ShapeEntry(EightPieceMosaicA.class, 8, R.drawable.ic_collage_1_1_8_1),
            new ShapeEntry(EightPieceMosaicB.class, 8, R.drawable.ic_collage_1_1_8_2),
            new ShapeEntry(GridThirds.class, 9, R.drawable.ic_collage_1_1_9_1),
            new ShapeEntry(GridMixed.class, 9, R.drawable.ic_collage_1_1_9_2)
    };
}
