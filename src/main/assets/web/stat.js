// 统计页面公用脚本：从后台取数据，显示标题、条数和表格。
// 后台根地址由 app 的 JavaScript 接口给出（Constant.IMAGEURL）；在浏览器中打开时用 ?root= 参数。
var LABELS = {
    name: '名称', level: '等级', address: '地址', phone: '电话', longitude: '经度', latitude: '纬度',
    realNum: '实时人数', maxNum: '最大承载量', city: '辖区', scenery: '景区', hotel: '酒店', travel: '旅行社',
    number: '证号', agency: '所属旅行社'
};

function param(name) {
    var m = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);
    return m ? decodeURIComponent(m[1]) : '';
}

function cell(row, tag, text) {
    var td = document.createElement(tag);
    td.textContent = text;
    row.appendChild(td);
}

function showStat(title, path) {
    document.title = title;
    var h = document.createElement('h3');
    var count = document.createElement('p');
    var table = document.createElement('table');
    table.border = 1;
    table.style.borderCollapse = 'collapse';
    h.textContent = title;
    document.body.appendChild(h);
    document.body.appendChild(count);
    document.body.appendChild(table);
    var root = window.app ? window.app.getRoot() : param('root');
    var xhr = new XMLHttpRequest();
    xhr.open('GET', root + path);
    xhr.onload = function () {
        var rows = JSON.parse(xhr.responseText).rows;
        count.textContent = '共 ' + rows.length + ' 条';
        var keys = rows.length ? Object.keys(rows[0]) : [];
        var head = table.insertRow();
        keys.forEach(function (k) { cell(head, 'th', LABELS[k] || k); });
        rows.forEach(function (r) {
            var tr = table.insertRow();
            keys.forEach(function (k) { cell(tr, 'td', r[k] == null ? '' : r[k]); });
        });
    };
    xhr.onerror = function () { count.textContent = '加载失败'; };
    xhr.send();
}
