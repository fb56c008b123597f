/*
 * Lays out seven photo cells in three rows: two half-width cells on top, three third-width cells
 * in the middle and two half-width cells on the bottom. Cells run clockwise around the edge from
 * the top-left, and the centre cell comes last. The initializer sets the ratios, zeroes the
 * inherited sizes and allocates the cells. layoutCells then reads the inherited width, height and
 * gap and rewrites each rect and clip path in place, with the rects tiling the whole area.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/** 7联画 —— 三行，上下两行各2格，中间一行3格 */
public class SevenPieceMosaicA extends CollageLayout { { // 7格布局
    spacingRatio = 0.00f;         // 每格之间的间距比例
    marginRatio = 0.080f;         // 图片外框的边距比例
    gapRatio = 0.020f;            // 格子白边的比例
    // Until width, height and gap are set, layoutCells yields zero-size rects and paths at the
    // origin.
    width = height = margin = padding = gap = 0;

    // layoutCells writes indices 0 to 6 directly, so exactly seven cells are needed.
    cells = new CellPath[]{
        new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath()
    };
}

    /* 计算每个格子的区域和裁剪路径 */
    @Override
    protected final void layoutCells() {
        // 1~4 左上、右上、右中、右下（图片）
        {  // 1
            RectF transNow = cells[0].rect;
            Path clipPath = cells[0].path;
            // The top row has two columns after three gaps: with width = height = 940 and gap 10,
            // nw = (940 - 30) / 2 = 455 and nh = (940 - 40) / 3 = 300.
            float nw = (width - 3 * gap) * 0.5f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (0, 0, 465, 310); the content runs from (10, 10) to (465, 310), flush with the
            // rect's right and bottom edges.
            transNow.set(0, 0, nw + gap, nh + gap);

            // reset clears the previous call's outline; without it, each layout would add another
            // rectangle to the same path.
            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 2
            RectF transNow = cells[1].rect;
            Path clipPath = cells[1].path;
            float nw = (width - 3 * gap) * 0.5f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Left = 940 - 455 - 20 = 465, so the rect is (465, 0, 940, 310) and the content
            // starts one gap past the top-left content, at x 475.
            transNow.set(width - nw - 2 * gap, 0, width, nh + gap);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 3
            RectF transNow = cells[2].rect;
            Path clipPath = cells[2].path;
            // The middle row switches to three columns: nw = (940 - 40) / 3 = 300.
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (620, 310, 940, 620), anchored to width so the content ends at width - gap.
            transNow.set(width - nw - 2 * gap, gap + nh, width, nh * 2 + gap * 2);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 4
            RectF transNow = cells[3].rect;
            Path clipPath = cells[3].path;
            float nw = (width - 3 * gap) * 0.5f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (465, 620, 940, 940) holds both outer gaps; its content is (475, 630)-(930,
            // 930).
            transNow.set(width - nw - 2 * gap, height - nh - 2 * gap, width, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }

        // 5~7 左下、左中、正中（图片）
        {  // 5
            RectF transNow = cells[4].rect;
            Path clipPath = cells[4].path;
            float nw = (width - 3 * gap) * 0.5f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (0, 620, 465, 940), mirroring the bottom-right cell across the centre line.
            transNow.set(0, height - nh - 2 * gap, gap + nw, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 6
            RectF transNow = cells[5].rect;
            Path clipPath = cells[5].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            transNow.set(0, gap + nh, gap + nw, nh * 2 + gap * 2);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 7
            RectF transNow = cells[6].rect;
            Path clipPath = cells[6].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (310, 310, 620, 620), content (320, 320)-(620, 620). It is the only cell that
            // touches no outer edge.
            transNow.set(gap + nw, gap + nh, nw * 2 + gap * 2, nh * 2 + gap * 2);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
    }
}
